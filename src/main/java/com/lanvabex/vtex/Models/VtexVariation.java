/*
 * Describes one purchasable variant of a product: its seller, available quantity, images and the
 * value it has for each variant kind. VtexOption filters these by looking up a kind in
 * variantsKinds and reading the value at the same position in variantsNames, so the two lists must
 * stay aligned.
 */
package com.lanvabex.vtex.Models;

import com.valvoro.plataformmodels.Variation;

import java.util.ArrayList;

public class VtexVariation extends Variation {
    private static final long serialVersionUID = 1L;

    private String completName;
    private String sellerId;
    /**
     * Above zero marks the variation as in stock when VtexOption builds its filters.
     */
    private int avaliableQuantity;
    /**
     * The first entry becomes the image of a new filter value in VtexOption, and null or empty
     * means no image.
     */
    private ArrayList<String> images;
    private String mainImage;

    // Estas dos se agregarán juntos y tendrian el mismo indice
    private ArrayList<String> variantsNames;
    /**
     * For example, kinds [Color, Size] with names [Red, M] means Color is Red and Size is M. The
     * index of a kind in this list selects its value in variantsNames.
     */
    private ArrayList<String> variantsKinds;

    public String getCompletName() {
        return completName;
    }

    public void setCompletName(String completName) {
        this.completName = completName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public int getAvaliableQuantity() {
        return avaliableQuantity;
    }

    public void setAvaliableQuantity(int avaliableQuantity) {
        this.avaliableQuantity = avaliableQuantity;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void addImage(String image) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.add(image);
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }



    public ArrayList<String> getVariantsNames() {
        return variantsNames;
    }

    public void setVariantsNames(ArrayList<String> variantsNames) {
        this.variantsNames = variantsNames;
    }

    /**
     * Call this together with addVariantsKind for each pair, so that both lists grow at the same
     * index.
     */
    public void addVariantsName(String variantsName) {
        if (this.variantsNames == null) {
            this.variantsNames = new ArrayList<>();
        }
        this.variantsNames.add(variantsName);
    }

    public ArrayList<String> getVariantsKinds() {
        return variantsKinds;
    }

    public void setVariantsKinds(ArrayList<String> variantsKinds) {
        this.variantsKinds = variantsKinds;
    }

    /**
     * Like the names list, this list is created on the first add and stays null until then.
     */
    public void addVariantsKind(String variantsKind) {
        if (this.variantsKinds == null) {
            this.variantsKinds = new ArrayList<>();
        }
        this.variantsKinds.add(variantsKind);
    }
}
