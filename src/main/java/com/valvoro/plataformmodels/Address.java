/*
 * Serializable postal address filled through setters; toString joins the parts that are not blank
 * into one comma-separated line.
 */
package com.valvoro.plataformmodels;

import java.io.Serializable;

/**
 * Platform-neutral postal address.
 */
public class Address implements Serializable {

	/**
	 * Fixed so that stored serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String addressLine1;
	private String addressLine2;
	private String number;
	private String neighborhood;
	private String postalCode;
	private String city;
	private String state;
	private String country;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddressLine1() {
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}
	public String getAddressLine2() {
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getNeighborhood() {
		return neighborhood;
	}
	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * The filled parts joined by commas, e.g. "Rua A, 10, Centro, Recife, PE, 50000-000, Brasil",
	 * so a geocoder can look the address up.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// This order fixes the output order, and id and addressLine2 are left out.
		for (String part : new String[]{addressLine1, number, neighborhood, city, state, postalCode, country}) {
			// Null and blank parts are skipped and kept parts are trimmed: line1 "Rua A ", number
			// "10", city "Recife" and the rest null give "Rua A, 10, Recife", and an empty address
			// gives "".
			if (part != null && part.trim().length() > 0) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(part.trim());
			}
		}
		return builder.toString();
	}
}
