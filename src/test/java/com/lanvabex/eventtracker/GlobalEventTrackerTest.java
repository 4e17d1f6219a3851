/*
 * GlobalEventTracker must turn one app action into both a Facebook app event and a Google
 * Analytics hit. The test reads the static AppEventsLogger.LOGGED list and Tracker.SENT list,
 * which collect what each tracker received. Each test clears the lists it reads before acting, so
 * index 0 always belongs to the call under test.
 */
package com.lanvabex.eventtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.valvoro.plataformmodels.Product;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalEventTrackerTest {

    @Test
    public void productParametersReachBothTrackers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Product product = new Product();
        product.setId("camisa");
        product.setName("Camisa");
        // The special price beats the list price in both trackers. Facebook keeps the string
        // "80.00", while the Analytics hit carries it as a number, so it reads "80.0".
        product.setPrice("100.00");
        product.setSpecialPrice("80.00");
        // Both lists are static and outlive a single test, so they are cleared before the call.
        AppEventsLogger.LOGGED.clear();
        Tracker.SENT.clear();

        GlobalEventTracker.getInstance().productAddedToCart(activity, product);

        String facebook = AppEventsLogger.LOGGED.get(0);
        assertTrue(facebook, facebook.startsWith("fb_mobile_add_to_cart") && facebook.contains("Id=camisa") && facebook.contains("Price=80.00"));
        Map<String, String> hit = Tracker.SENT.get(0);
        assertEquals("camisa", hit.get("category"));
        assertEquals("Camisa", hit.get("label"));
        assertEquals("80.0", hit.get("product1price"));
        // Add-to-cart is sent to Analytics as the "checkout" product action, with the product id
        // as category and its name as label.
        assertEquals("checkout", hit.get("productAction"));
    }

    @Test
    public void activationIsAScreenViewAndANamedEventHasCategoryAndAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("origem", "push");
        // Only the Analytics list matters here, so only it is cleared.
        Tracker.SENT.clear();

        GlobalEventTracker.getInstance().appActivated(activity);
        GlobalEventTracker.getInstance().trackEventWithNameAndParams(activity, "promocao", params);

        // Activation is the first hit, a screen view whose name is the activity's class printed as
        // "class android.app.Activity".
        assertEquals("screenview", Tracker.SENT.get(0).get("hitType"));
        assertEquals("class android.app.Activity", Tracker.SENT.get(0).get("screenName"));
        Map<String, String> event = Tracker.SENT.get(1);
        assertEquals("promocao", event.get("category"));
        assertEquals("promocao", event.get("action"));
        // The event name fills both category and action, and the params show up in the label as
        // "{origem=push}".
        assertEquals("{origem=push}", event.get("label"));
    }
}
