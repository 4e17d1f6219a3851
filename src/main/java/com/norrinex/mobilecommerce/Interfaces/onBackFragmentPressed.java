package com.norrinex.mobilecommerce.Interfaces;

import com.norrinex.mobilecommerce.Enums.ViewsTag;

/**
 * Tells the categories fragment that one of its child views has closed.
 */
public interface onBackFragmentPressed {
    void onBackPressed(ViewsTag tag);
}
