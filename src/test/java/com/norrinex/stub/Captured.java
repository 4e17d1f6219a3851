/*
 * Collects whichever callback the store layer makes, storing its payload in a public field. A test
 * starts a request, calls await() and then asserts on the fields. await() pumps the Robolectric
 * main looper so that callbacks posted to it run, returns once object, list, error or response is
 * set, and fails after 15 seconds.
 */
package com.norrinex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltero.interfaces.StoreConfigResponseListener;
import com.lanvabex.vtex.inteface.ConvertListObjectWithMaxRequest;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Test helper: a listener of each kind the store layer calls back, keeping what arrives; await()
 * runs the main looper until an answer is there.
 */
public class Captured implements ConvertObjectListener, ConvertListObjectWithMaxRequest, StoreConfigResponseListener {

    public Object object;
    public ArrayList<?> list;
    public String error;
    /**
     * Setting only maxRequest does not end await(), so a test that expects it must also receive
     * one of the other answers.
     */
    public Integer maxRequest;
    public JSONObject response;

    public Captured await() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (object == null && list == null && error == null && response == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            // Each turn runs the queued main-thread work, then sleeps 5 ms so that background
            // threads get time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return this;
    }

    @Override
    public void onConversionSuccess(Object object) {
        this.object = object;
    }

    @Override
    public void onConversionSuccess(ArrayList<?> objects) {
        this.list = objects;
    }

    @Override
    public void onConversionSuccessMaxRequest(int maxRequest) {
        this.maxRequest = maxRequest;
    }

    @Override
    public void onConversionError(String error) {
        // The prefixes tell a conversion failure from a connection failure in the one error field;
        // onResponseError stores its message without a prefix.
        this.error = "conversion: " + error;
    }

    @Override
    public void onConnectionError(String error) {
        this.error = "connection: " + error;
    }

    @Override
    public void onResponseSuccess(JSONObject response, Store store) {
        this.response = response;
    }

    @Override
    public void onResponseError(String message) {
        this.error = message;
    }
}
