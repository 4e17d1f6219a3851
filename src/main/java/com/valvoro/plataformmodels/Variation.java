package com.valvoro.plataformmodels;

import java.io.Serializable;

/**
 * One sellable variant (SKU) of an option, with its own prices; a null special price means no
 * promotion.
 */
public class Variation implements Serializable {

	/**
	 * Fixed so serialized variations can still be read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	/**
	 * Prices are text, as in Product.
	 */
	private String price;
	private String specialPrice;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSpecialPrice() {
		return specialPrice;
	}
	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}
}
