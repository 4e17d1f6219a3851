/*
 * Plain holder for a banner's image, name and link, filled through setters. Every field stays null
 * until it is set.
 */
package com.lanvabex.vtex.Models;

/**
 * Promotional banner read from the PromotionalBanners XML: image, name and link.
 */
public class VtexBanner {
    private String image;
    private String name;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
