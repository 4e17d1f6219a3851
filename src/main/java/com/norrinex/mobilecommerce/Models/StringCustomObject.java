package com.norrinex.mobilecommerce.Models;

/**
 * A piece of text with its colour, joined with others into one Spannable.
 */
public class StringCustomObject {
    private String text;
    private int color;

    /**
     * Text and colour are fixed at construction; there are no setters.
     */
    public StringCustomObject(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
