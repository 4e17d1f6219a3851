package com.valvoro.plataformmodels;

import java.io.Serializable;

/**
 * Store contact phone number.
 */
public class Phones implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String areaCode;
	/**
	 * Set through the setter only and read only through getFullNumber.
	 */
	private String countryNumber;
	private String number;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setCountryNumber(String countryNumber) {
		this.countryNumber = countryNumber;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Country code, area code and number as digits only, e.g. "5581999990000", ready for
	 * "+" in front of it.
	 */
	public String getFullNumber() {
		String full = "";
		for (String part : new String[]{countryNumber, areaCode, number}) {
			// Null parts are skipped and every non-digit is dropped: "+55", "(81)" and "3333-4444"
			// give "558133334444".
			if (part != null) {
				full += part.replaceAll("[^0-9]", "");
			}
		}
		return full;
	}
}
