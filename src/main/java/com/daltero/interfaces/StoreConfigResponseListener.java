/*
 * Receives a configuration request's outcome: a settings object with a possibly null store, or an
 * error.
 */
package com.daltero.interfaces;

import com.valvoro.plataformmodels.Store;

import org.json.JSONObject;

public interface StoreConfigResponseListener {
    void onResponseSuccess(JSONObject custom_settings, Store store);
    void onResponseError(String message);
}
