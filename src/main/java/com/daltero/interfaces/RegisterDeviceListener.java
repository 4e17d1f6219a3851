/*
 * Receives whether a push device registration succeeded, or its error text.
 */
package com.daltero.interfaces;

public interface RegisterDeviceListener {
    void onRegistrationSuccess();
    void onRegistrationError(String error);
}
