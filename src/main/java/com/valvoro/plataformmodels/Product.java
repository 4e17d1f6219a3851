/*
 * Serializable product model with id, texts, price strings, one Option holding its variations, and
 * image links.
 */
package com.valvoro.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Platform-neutral product; prices are text such as "99.90", and a null special price means no
 * promotion.
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String price;
	/**
	 * Null when there is no promotion; otherwise it is shown against price.
	 */
	private String specialPrice;
	private String shareLink;
	private Option option;
	/**
	 * Starts empty; addImages appends in order and getImages returns the live list.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public Option getOption() {
		return option;
	}
	public void setOption(Option option) {
		this.option = option;
	}
	public ArrayList<String> getImages() {
		return images;
	}
	public void addImages(String image) {
		this.images.add(image);
	}
	public String getShareLink() {
		return shareLink;
	}
}
