package com.norrinex.mobilecommerce.Interfaces;

/**
 * Back-button handler that the visible screen registers on the home activity.
 */
public interface onBackPressedListener {
    void doBack();
}
