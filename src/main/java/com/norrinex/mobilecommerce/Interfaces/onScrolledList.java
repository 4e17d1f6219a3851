package com.norrinex.mobilecommerce.Interfaces;

/**
 * Scroll offset of the visible list, so the host can show or hide its action bar.
 */
public interface onScrolledList {
    void onScrolled(int scrollY, boolean isProductsGrid);
}
