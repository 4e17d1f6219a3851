/*
 * Serializable product option with id, name and the Variation entries it offers.
 */
package com.valvoro.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product option (a size, for instance) holding its variations.
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Starts empty, so addVariations works without setVariations. setVariations keeps the caller's
	 * own list object, and later additions change that list.
	 */
	private ArrayList<Variation> variations = new ArrayList<Variation>();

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
	public ArrayList<Variation> getVariations() {
		return variations;
	}
	public void setVariations(ArrayList<Variation> variations) {
		this.variations = variations;
	}
	public void addVariations(Variation variation) {
		this.variations.add(variation);
	}
}
