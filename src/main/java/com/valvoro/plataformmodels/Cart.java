package com.valvoro.plataformmodels;

import java.util.ArrayList;

/**
 * Shopping cart: the products chosen with their quantities.
 */
public class Cart {

	/**
	 * Never null; callers change the cart through the list returned here.
	 */
	private ArrayList<ProductCart> products = new ArrayList<ProductCart>();

	public ArrayList<ProductCart> getProducts() {
		return products;
	}
}
