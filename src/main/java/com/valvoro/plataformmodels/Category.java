/*
 * Serializable category node with id, name, image and child categories, so a whole tree built
 * through addChildren is serialized together.
 */
package com.valvoro.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Platform-neutral category tree node.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String image;
	/**
	 * Has no setter, so a leaf has an empty list rather than null, and getChildrens returns the
	 * live list.
	 */
	private ArrayList<Category> childrens = new ArrayList<Category>();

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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public ArrayList<Category> getChildrens() {
		return childrens;
	}
	public void addChildren(Category children) {
		this.childrens.add(children);
	}
}
