/*
 * Stand-in for Google Analytics' e-commerce product (not served by any registry here).
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

	private String id;
	private String name;
	private double price;

	public Product setId(String id) {
		this.id = id;
		return this;
	}

	public Product setName(String name) {
		this.name = name;
		return this;
	}

	public Product setPrice(double price) {
		this.price = price;
		return this;
	}

	public Map<String, String> build(String prefix) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(prefix + "id", id);
		fields.put(prefix + "name", name);
		fields.put(prefix + "price", String.valueOf(price));
		return fields;
	}
}
