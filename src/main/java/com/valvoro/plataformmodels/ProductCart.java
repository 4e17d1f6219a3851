/*
 * A Product extended with a cart quantity, built either empty or by copying an existing product's
 * fields through setters.
 */
package com.valvoro.plataformmodels;

import java.util.ArrayList;

public class ProductCart extends Product {

	private static final long serialVersionUID = 1L;
	private int quantity;
	
	public ProductCart() {}
	/**
	 * Copies id, name, description, option, price, special price and images from product, so
	 * product must not be null.
	 */
	public ProductCart(Product product, int quantity) {
		
		setQuantity(quantity);
		setId(product.getId());
		setName(product.getName());
		setDescription(product.getDescription());
		setOption(product.getOption());
		setPrice(product.getPrice());
		setSpecialPrice(product.getSpecialPrice());
		setImages(product.getImages());
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Passes each given image to addImages instead of keeping the list itself; a null list adds
	 * nothing.
	 */
	public void setImages(ArrayList<String> images) {
		if(images != null) {
			for(String image: images) {
				addImages(image);
			}
		}
	}
}
