/*
 * Serializable holder that pairs a flag and an index with an optional Category, so the three
 * values can be passed together as one serialized object.
 */
package com.norrinex.mobilecommerce.Utils;

import com.valvoro.plataformmodels.Category;

import java.io.Serializable;

public class CategoryClickControl implements Serializable{

    /**
     * A fixed version id keeps serialized instances readable as long as the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;
    private boolean isParent;
    private int index;
    private Category category;

    /**
     * Leaves category null; use the three-argument form when getCategory must return a value.
     */
    public CategoryClickControl(boolean isParent, int index){
        this.isParent = isParent;
        this.index = index;
    }

    public CategoryClickControl(boolean isParent, int index, Category category){
        this.isParent = isParent;
        this.index = index;
        this.category = category;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean isParent) {
        this.isParent = isParent;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
