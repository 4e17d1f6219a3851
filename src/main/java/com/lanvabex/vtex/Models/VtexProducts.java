/*
 * Extends the generic product with a stock flag, category names, metric and technical text, and a
 * raw API payload string. When the base class has no share link, the link is read from the "link"
 * key of that payload parsed as JSON.
 */
package com.lanvabex.vtex.Models;

import com.valvoro.plataformmodels.Product;

import java.util.ArrayList;

import org.json.JSONObject;

public class VtexProducts extends Product {
    private static final long serialVersionUID = 1L;

    private boolean hasStock;
    private ArrayList<String> categories;
    private String metrics;
    private String technicalDescription;
    private String objectAPI;

    public boolean isHasStock() {
        return hasStock;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    /**
     * Appends each image through the base addImages rather than replacing the existing images.
     */
    public void setImages(ArrayList<String> vtexImageTags) {
        for (String image: vtexImageTags) {
            this.addImages(image);
        }
    }

    /**
     * Creates the list on first access and returns the stored list itself, so callers' changes
     * affect this product.
     */
    public ArrayList<String> getCategories() {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        return categories;
    }

    public void addCategory(String cat) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.add(cat);
    }

    public String getMetrics() {
        return metrics;
    }

    public void setMetrics(String metrics) {
        this.metrics = metrics;
    }

    public String getTechnicalDescription() {
        return technicalDescription;
    }

    public void setTechnicalDescription(String technicalDescription) {
        this.technicalDescription = technicalDescription;
    }

    public String getObjectAPI() {
        return objectAPI;
    }

    public void setObjectAPI(String objectAPI) {
        this.objectAPI = objectAPI;
    }

    /**
     * A base link that is not null wins. Otherwise the payload {"link":"x"} yields "x".
     */
    @Override
    public String getShareLink() {
        if (super.getShareLink() != null) {
            return super.getShareLink();
        }
        else {
            JSONObject json = null;
            try {
                json = new JSONObject(this.getObjectAPI());
                return json.getString("link");
            } catch (Exception e) {
                return null;
            }
        }
    }
}
