/*
 * Extends the generic category with two image strings and a list of CategoryImage entries, and
 * gives typed access to the children held by the base class. The children are stored as Category,
 * so the typed getter casts each one back to VtexCategory.
 */
package com.lanvabex.vtex.Models;

import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.CategoryImage;

import java.util.ArrayList;

public class VtexCategory extends Category {
    private static final long serialVersionUID = 1L;
    private String image;
    private String squareImage;
    private ArrayList<CategoryImage> categoryImages;

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public void setSquareImage(String squareImage) {
        this.squareImage = squareImage;
    }

    /**
     * Returns a new list, which is empty when the base has no children. Every child must be a
     * VtexCategory, or the cast throws ClassCastException.
     */
    public ArrayList<VtexCategory> getVtexCategoryChildrens() {

        ArrayList<VtexCategory> labellamafiaCategories = new ArrayList<>();

        if (this.getChildrens() == null) {
            return labellamafiaCategories;
        }

        for(Category catgory: this.getChildrens()) {
            labellamafiaCategories.add((VtexCategory)catgory);
        }

        return labellamafiaCategories;
    }

    /**
     * Hands each category, in order, to addChildren, and nothing here clears the children already
     * present. vtexCategories must not be null.
     */
    public void setVtexCategoryChildrens(ArrayList<VtexCategory> vtexCategories) {
        for(VtexCategory category: vtexCategories) {
            this.addChildren(category);
        }
    }

    public ArrayList<CategoryImage> getCategoryImages() {
        return categoryImages;
    }

    public void setCategoryImages(ArrayList<CategoryImage> categoryImages) {
        this.categoryImages = categoryImages;
    }

    /**
     * The image list is created on the first add, so getCategoryImages returns null before any
     * image is added or set.
     */
    public void addCategoryImages(CategoryImage categoryImage) {
        if (this.categoryImages == null) {
            this.categoryImages = new ArrayList<>();
        }
        this.categoryImages.add(categoryImage);
    }
}
