/*
 * Fans every tracking call out to two trackers: each public method builds a fresh
 * FacebookEventTracker, passes it the same arguments, then does the same with a fresh
 * GAEventTracker. No state is kept between calls, since neither this class nor its methods store
 * the trackers in fields. The Facebook tracker is always called first, so an exception thrown
 * there ends the call before the GA tracker receives the event.
 */
package com.lanvabex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Product;

public class GlobalEventTracker extends EventTracker {

    /**
     * Returns a new object on each call rather than a shared one; this works because the class
     * holds no fields, so any two instances behave alike.
     */
    public static GlobalEventTracker getInstance() {

        return new GlobalEventTracker();
    }

    public void trackEventWithNameAndParams(Activity activity, String aName, Bundle aParams) {

        // Both trackers receive the same arguments; aParams is the same Bundle reference for each,
        // so any change the first tracker makes to it is seen by the second.
        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.trackEventWithNameAndParams(activity, aName, aParams);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.trackEventWithNameAndParams(activity, aName, aParams);
    }

    public void appActivated(Activity activity) {

        // Lifecycle methods keep the same two-step order, and each tracker built here is dropped
        // when the method returns.
        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.appActivated(activity);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.appActivated(activity);
    }

    public void appOpenFromPush(Activity activity, String notificationId, Bundle aParams) {

        // notificationId and aParams are passed through untouched and not checked for null here,
        // so missing values are left to each tracker.
        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.appOpenFromPush(activity, notificationId, aParams);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.appOpenFromPush(activity, notificationId, aParams);
    }

    public void appDeactivated(Activity activity) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.appDeactivated(activity);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.appDeactivated(activity);
    }

    public void productAddedToCart(Activity activity, Product product) {

        // The product, search, category and checkout methods below repeat this pattern, handing
        // the same object reference to both trackers.
        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.productAddedToCart(activity, product);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.productAddedToCart(activity, product);
    }

    public void productView(Activity activity, Product product) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.productView(activity, product);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.productView(activity, product);
    }

    public void productSearch(Activity activity, String aSearchTerm) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.productSearch(activity, aSearchTerm);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.productSearch(activity, aSearchTerm);
    }

    public void categoryView(Activity activity, Category aCategory) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.categoryView(activity, aCategory);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.categoryView(activity, aCategory);
    }

    public void initiatedCheckout(Activity activity) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.initiatedCheckout(activity);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.initiatedCheckout(activity);
    }

    public void purchasedCheckout(Activity activity) {

        FacebookEventTracker facebookEventTracker = new FacebookEventTracker();
        facebookEventTracker.purchasedCheckout(activity);

        GAEventTracker googleEventTracker = new GAEventTracker();
        googleEventTracker.purchasedCheckout(activity);
    }
}
