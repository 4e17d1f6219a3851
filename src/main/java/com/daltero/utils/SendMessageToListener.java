/*
 * Moves callbacks for authentication, store configuration and device registration onto the Android
 * main thread, so code running on background threads can report results to listeners that touch
 * the UI. Each public method captures its arguments in an anonymous Runnable and passes it to
 * post, which queues it on the main looper. The listener therefore runs later, never inside the
 * caller's own stack, even when the caller is already on the main thread.
 */
package com.daltero.utils;

import android.os.Handler;
import android.os.Looper;

import com.daltero.interfaces.AuthenticationResponseListener;
import com.daltero.interfaces.RegisterDeviceListener;
import com.daltero.interfaces.StoreConfigResponseListener;
import com.valvoro.plataformmodels.Store;

import org.json.JSONObject;

/**
 * Delivers APIConnection results to its listeners on the main thread, like SendMessagesInterface.
 */
public class SendMessageToListener {

    /**
     * A new Handler bound to the main looper is made for each call. Posting returns at once, and
     * Runnables posted from one thread run in the order they were posted.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The arguments are final so the Runnable can capture them. A null listener does not fail
     * here; it fails only when the Runnable runs on the main thread.
     */
    public static void sendSuccessMessageToAuthenticationResponseListener(final String accessToken, final AuthenticationResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthenticationSuccess(accessToken);
            }
        });
    }

    public static void sendErrorMessageToAuthenticationResponseListener(final String message, final AuthenticationResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthenticationError(message);
            }
        });
    }

    /**
     * The listener gets the same settings and store references the caller passed, so changes made
     * to them before the Runnable runs are visible to it.
     */
    public static void sendSuccessMessageToStoreConfigResponseListener(final JSONObject settings, final Store store, final StoreConfigResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponseSuccess(settings, store);
            }
        });
    }

    public static void sendErrorMessageToStoreConfigResponseListener(final String message, final StoreConfigResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponseError(message);
            }
        });
    }

    /**
     * Success carries no payload, only the signal itself.
     */
    public static void sendSuccessToDeviceRegistration(final RegisterDeviceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistrationSuccess();
            }
        });
    }

    public static void sendErrorMessageToDeviceRegistration(final String message, final RegisterDeviceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistrationError(message);
            }
        });
    }
}
