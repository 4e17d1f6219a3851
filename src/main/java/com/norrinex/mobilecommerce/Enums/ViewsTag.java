package com.norrinex.mobilecommerce.Enums;

/**
 * Which child view of the categories fragment is closing.
 */
public enum ViewsTag {
    /**
     * Passed to onBackFragmentPressed to name the child view that closed.
     */
    VIEW_CATEGORY, VIEW_PRODUCTS_GRID
}
