/*
 * Tree node for product options. The children list starts empty and grows only through
 * addChildren. getChildrens returns the live list, so changes made through it affect the node
 * itself.
 */
package com.norrinex.mobilecommerce.Models;

import java.util.ArrayList;

/**
 * Node of the product option tree: an option with its variations as children, each with the
 * quantity chosen.
 */
public class ProductOptionModel {
    private String id;
    private String name;
    private String type;
    /**
     * Starts at 0; no range is enforced here.
     */
    private int quantity;
    private ArrayList<ProductOptionModel> childrens = new ArrayList<>();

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

    public String getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ArrayList<ProductOptionModel> getChildrens() {
        return childrens;
    }

    public void addChildren(ProductOptionModel children) {
        this.childrens.add(children);
    }
}
