/*
 * Holds one selectable value of a variant kind, such as Color = Red, with the image to show for it
 * and whether any matching variation has stock. getVariationsByName in VtexOption creates these as
 * results and mutates their stock flag. The same type also carries the caller's current selection
 * into the filtering.
 */
package com.lanvabex.vtex.Models;

import java.io.Serializable;

// Esta es la última estructura del filtro
public class VtexOptionFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The variant kind; when used as an input filter, it is looked up in each variation's
     * variantsKinds.
     */
    private String variationName;
    /**
     * Compared with equals against the variation's value of this kind.
     */
    private String variationValue;
    private String variationImage;
    /**
     * True when some variation with this value has an available quantity above zero.
     */
    private boolean variationStock;

    public VtexOptionFilter(String variationName, String variationValue, String variationImage, boolean variationStock) {
        this.setVariationName(variationName);
        this.setVariationValue(variationValue);
        this.setVariationImage(variationImage);
        this.setVariationStock(variationStock);
    }

    public String getVariationName() {
        return variationName;
    }

    public void setVariationName(String variationName) {
        this.variationName = variationName;
    }

    public String getVariationValue() {
        return variationValue;
    }

    public void setVariationValue(String variationValue) {
        this.variationValue = variationValue;
    }

    public String getVariationImage() {
        return variationImage;
    }

    public void setVariationImage(String variationImage) {
        this.variationImage = variationImage;
    }

    public boolean isVariationStock() {
        return variationStock;
    }

    public void setVariationStock(boolean variationStock) {
        this.variationStock = variationStock;
    }
}
