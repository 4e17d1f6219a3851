/*
 * Chains three remote requests when the activity is created: store information first, then
 * categories once that succeeds, then products, logging any failure and stopping the chain there.
 */
package com.lanvabex.vtex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvabex.labellamafia.R;
import com.valvoro.plataformmodels.interfaces.ConvertListObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;

import java.util.ArrayList;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each step starts only from the previous step's success callback, so categories are never
        // requested if the store lookup fails; the store object itself is discarded.
        ServiceApiMapper.getApi(this).getStoreInformation(new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object o) {
                getCategories();
            }

            @Override
            public void onConversionError(String message) {
                // Errors end the chain with only a verbose log entry tagged APP; nothing is
                // retried or shown to the user.
                Log.v("APP", message);
            }

            @Override
            public void onConnectionError(String message) {
                Log.v("APP", message);
            }
        });
    }

    private void getCategories(){
        ServiceApiMapper.getApi(this).getCategories(new ConvertListObjectListener() {
            @Override
            public void onConversionSuccess(ArrayList<?> objects) {
                // The returned categories are ignored; success only triggers the product request.
                getProducts();
            }

            @Override
            public void onConversionError(String message) {
                Log.v("APP", message);
            }

            @Override
            public void onConnectionError(String message) {
                Log.v("APP", message);
            }
        });
    }

    private void getProducts() {
        ServiceApiMapper.getApi(this).getAllProducts(new ConvertListObjectListener() {
            @Override
            public void onConversionSuccess(ArrayList<?> objects) {
                // Only the count of returned products is logged; the list is not kept.
                Log.v("APP", objects.size() + " products");
            }

            @Override
            public void onConversionError(String message) {
                Log.v("APP", message);
            }

            @Override
            public void onConnectionError(String message) {
                Log.v("APP", message);
            }
        }, 1, 10);
    }
}
