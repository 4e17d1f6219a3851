/*
 * Receives a token request's outcome: the access token, or an error message.
 */
package com.daltero.interfaces;

public interface AuthenticationResponseListener {
    void onAuthenticationSuccess(String access_token);
    void onAuthenticationError(String message);
}
