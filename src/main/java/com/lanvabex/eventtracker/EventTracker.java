package com.lanvabex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.lanvabex.eventtracker.Enums.EventObjects;
import com.lanvabex.eventtracker.Enums.EventParameters;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Product;

/**
 * Common contract for analytics back ends; subclasses map each app event to their own API, and may
 * leave some as no-ops.
 */
public abstract class EventTracker {

    public abstract void trackEventWithNameAndParams(Activity context, String name, Bundle value);

    /**
     * @param context App context
     * track when the app is activated in the context
     */
    public abstract void appActivated(Activity context);

    /**
     * @param context App context
     * track when the app is deactivated in the context
     */
    public abstract void appDeactivated(Activity context);

    /**
     * @param context App context, name and params send from the push
     */
    public abstract void appOpenFromPush(Activity context, String name, Bundle params);

    /**
     * @param context App context, and Product that has been added
     */
    public abstract void productAddedToCart(Activity context, Product product);

    /**
     * @param context App context, and Product that has been viewed
     */
    public abstract void productView(Activity context, Product product);

    /**
     * @param context App context, and the term that has been searched
     */
    public abstract void productSearch(Activity context, String search);

    /**
     * @param context App context, and Category that has been viewed
     */
    public abstract void categoryView(Activity context, Category category);

    /**
     * @param context App context
     * track when checkout was initiated
     */
    public abstract void initiatedCheckout(Activity context);

    /**
     * @param context App context
     * track when the checkout was Purchased
     */
    public abstract void purchasedCheckout(Activity context);

    /**
     * Returns null for any constant not listed, which would become a null Bundle key in the params
     * helpers.
     */
    public String parameterName( EventParameters parameter ){
        switch ( parameter ){
            case EventParameterId:
                return "Id";
            case EventParameterName:
                return "Name";
            case EventParameterType:
                return "Type";
            case EventParameterPrice:
                return "Price";
            case EventParameterSearchTerm:
                return "Search Term";
        }
        return null;
    }

    /**
     * Same as parameterName: unlisted values map to null.
     */
    public String objectName( EventObjects eventObject ){

        switch ( eventObject ){
            case EventObjectApp:
                return "App";
            case EventObjectCategory:
                return "Category";
            case EventObjectProduct:
                return "Product";
        }
        return null;
    }

    /**
     * Reports the special price when present, otherwise the regular price, both as the model's
     * strings. For example, a special price of "9.90" over a price of "12.00" sends "9.90".
     */
    public Bundle paramsProducts( Product product ){

        Bundle params = new Bundle();

        params.putString(parameterName(EventParameters.EventParameterType), objectName(EventObjects.EventObjectProduct));
        params.putString( parameterName(EventParameters.EventParameterId), product.getId());
        params.putString(parameterName(EventParameters.EventParameterName), product.getName());
        params.putString(parameterName(EventParameters.EventParameterPrice), product.getSpecialPrice() != null ? product.getSpecialPrice() : product.getPrice());

        return params;
    }

    public Bundle paramsCategory( Category category ){

        Bundle params = new Bundle();
        params.putString(parameterName(EventParameters.EventParameterType), objectName(EventObjects.EventObjectCategory));
        params.putString(parameterName(EventParameters.EventParameterId), category.getId());
        params.putString(parameterName(EventParameters.EventParameterName), category.getName());

        return params;
    }

    /**
     * A null search term is stored as a null value under the search key.
     */
    public Bundle paramsSearch( String search ){

        Bundle params = new Bundle();
        params.putString(parameterName(EventParameters.EventParameterSearchTerm), search );

        return params;
    }

}
