/*
 * Reports the tracker events to Google Analytics as hit events and screen views. Each method
 * fetches a tracker through EventTrackerApplication, builds a hit whose category, action and label
 * come from the model's id, the base class's object or parameter names, and the model's name, then
 * sends it. Product hits also carry an Analytics ecommerce product built from the platform model.
 * Generic and push events flatten their Bundle into the label text.
 */
package com.lanvabex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.lanvabex.eventtracker.Enums.EventObjects;
import com.lanvabex.eventtracker.Enums.EventParameters;
import com.lanvabex.eventtracker.Util.TextFormat;
import com.valvoro.plataformmodels.Category;

import java.util.HashMap;
import java.util.Map;

public class GAEventTracker extends EventTracker {

    private Tracker getTracker( Activity context ){

        // The cast requires the app's Application class to be EventTrackerApplication; any other
        // class throws ClassCastException. The property id is read from the ga_property_id string
        // resource.
        EventTrackerApplication application = (EventTrackerApplication) context.getApplication();
        return application.getTracker(context.getString(R.string.ga_property_id));
    }

    private Map<String, String> convertGenericBundleOnHashMap(Bundle generic){

        Map<String, String> parseBundle = new HashMap<>();
        // Each value becomes text through String.valueOf, so a null value turns into "null"; a
        // null Bundle throws NullPointerException at keySet.
        for ( String key : generic.keySet()) {
            parseBundle.put(key, String.valueOf(generic.get(key)));
        }
        return parseBundle;
    }

    private Product convertProductModelToGAProduct(com.valvoro.plataformmodels.Product productModel){

        Product product = new Product();
        product.setId( productModel.getId() );
        product.setName(productModel.getName());
        // The special price wins whenever it is non-null, matching the base class's Price
        // parameter; the chosen text goes through TextFormat to get the numeric price the product
        // needs.
        product.setPrice( TextFormat.convertTextPriceOnValue(productModel.getSpecialPrice() != null ? productModel.getSpecialPrice() : productModel.getPrice()));
        return product;
    }

    @Override
    public void trackEventWithNameAndParams(Activity context, String name, Bundle param) {

        Tracker mTracker = getTracker(context);
        // The event name is the hit's category and action, and the Bundle entries its label.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(name)
                .setAction(name)
                .setLabel(String.valueOf(convertGenericBundleOnHashMap(param)));

        // Example: name "promo" with a Bundle holding Id "12" sends category and action "promo"
        // and label "{Id=12}"; with several entries their order follows the HashMap, not the
        // Bundle.
        mTracker.send( builder.build() );
    }

    @Override
    public void appActivated(Activity context) {

        Tracker mTracker = getTracker(context);
        // Class.toString prefixes the name with "class ", so the screen name reads "class "
        // followed by the activity's fully qualified class name.
        mTracker.setScreenName(context.getClass().toString());
        // Sends a screen view of the activity's class description, set as the screen name.
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
    }

    @Override
    public void appDeactivated(Activity context) {


    }

    @Override
    public void appOpenFromPush(Activity context, String name, Bundle params) {

        // A push opening is tracked the same way as a generic named event.
        trackEventWithNameAndParams( context, name, params );
    }

    @Override
    public void productAddedToCart(Activity context, com.valvoro.plataformmodels.Product product) {

        // The product is attached with a checkout product action at step 1, so this hit reports
        // checkout step 1 for the product.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep( 1 );

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .addProduct( convertProductModelToGAProduct( product ) )
                .setProductAction( productAction )
                .setCategory( product.getId() )
                .setAction( objectName( EventObjects.EventObjectProduct ) )
                .setLabel( product.getName() );

        Tracker mTracker = getTracker( context );
        // The screen name is set on the tracker before sending so the hit goes out under the
        // "Product" screen.
        mTracker.setScreenName( objectName( EventObjects.EventObjectProduct ) );
        mTracker.send( builder.build() );
    }

    @Override
    public void productView(Activity context, com.valvoro.plataformmodels.Product product) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .addProduct( convertProductModelToGAProduct( product ) )
                .setCategory( product.getId() )
                .setAction( objectName(EventObjects.EventObjectProduct) )
                .setLabel(product.getName());

        Tracker mTracker = getTracker( context );
        mTracker.setScreenName( objectName( EventObjects.EventObjectProduct ) );
        mTracker.send( builder.build() );
    }

    @Override
    public void productSearch(Activity context, String search) {

        Tracker mTracker = getTracker(context);
        // Example: searching "boots" sends category "Product", action "Search Term" and label
        // "boots".
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory( objectName(EventObjects.EventObjectProduct) )
                .setAction( parameterName(EventParameters.EventParameterSearchTerm) )
                .setLabel( search );

        mTracker.send( builder.build() );
    }

    @Override
    public void categoryView(Activity context, Category category) {

        Tracker mTracker = getTracker( context );
        // Category hits follow the product-view shape, with the category id as hit category,
        // action "Category" and the category name as label, but no screen name is set.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory( category.getId() )
                .setAction( objectName(EventObjects.EventObjectCategory) )
                .setLabel( category.getName() );

        mTracker.send( builder.build() );
    }

    @Override
    public void initiatedCheckout(Activity context) {


    }

    @Override
    public void purchasedCheckout(Activity context) {


    }
}
