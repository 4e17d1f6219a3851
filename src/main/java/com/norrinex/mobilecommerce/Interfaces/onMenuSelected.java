/*
 * Callback the left menu uses to report a chosen menu tag with saved state.
 */
package com.norrinex.mobilecommerce.Interfaces;

import android.os.Bundle;

import com.norrinex.mobilecommerce.Enums.MenusTag;

/**
 * Left-menu selection callback.
 */
public interface onMenuSelected {
    void onMenuChoiced(MenusTag tag, Bundle state);
}
