package com.norrinex.mobilecommerce.Interfaces;

/**
 * A child panel of the left menu (social, stores, contact) asks the menu to go back to its root
 * list.
 */
public interface OnChildViewBackPressed {
    void onBackPressed();
}
