/*
 * Sends app-lifecycle and shopping events to the Facebook SDK's app-event logger. Every method
 * first initializes the SDK with the activity and then, for named events, makes a new logger from
 * it, so no call depends on an earlier one having run. Product, search and category events take
 * their parameter Bundles from the base class helpers and are logged under fixed Facebook standard
 * event names.
 */
package com.lanvabex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Product;

public class FacebookEventTracker extends EventTracker {
    @Override
    public void trackEventWithNameAndParams(Activity context, String name, Bundle param) {

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(name, param);
    }

    @Override
    public void appActivated(Activity context) {

        // activateApp and deactivateApp are static calls that report the activity coming to the
        // foreground or going to the background, not a named event.
        FacebookSdk.sdkInitialize( context );
        AppEventsLogger.activateApp(context);
    }

    @Override
    public void appDeactivated(Activity context) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger.deactivateApp( context );
    }

    @Override
    public void appOpenFromPush(Activity context, String name, Bundle params) {

    }

    @Override
    public void productAddedToCart(Activity context, Product product) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The Bundle holds Type "Product", Id, Name and Price, where Price is the special price
        // when it is set and the regular price otherwise.
        logger.logEvent("fb_mobile_add_to_cart", paramsProducts(product));
    }

    @Override
    public void productView(Activity context, Product product) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_content_view", paramsProducts(product));
    }

    @Override
    public void productSearch(Activity context, String search) {

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_search", paramsSearch( search ) );
    }

    @Override
    public void categoryView(Activity context, Category category) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Category views reuse the product content-view event name; the Bundle's Type entry
        // "Category" is what tells the two apart.
        logger.logEvent("fb_mobile_content_view", paramsCategory( category ));
    }

    @Override
    public void initiatedCheckout(Activity context) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Both checkout events are logged with no parameters.
        logger.logEvent("fb_mobile_initiated_checkout");
    }

    @Override
    public void purchasedCheckout(Activity context) {

        FacebookSdk.sdkInitialize( context );
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_purchase");
    }
}
