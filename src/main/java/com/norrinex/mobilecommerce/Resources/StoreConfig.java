/*
 * Reads the app's default Store to expose its color, name and social-account fields, and writes a
 * replacement through saveStore. Each getter calls methods on getDefaultStore() directly, so a
 * null default store surfaces as a NullPointerException in the caller.
 */
package com.norrinex.mobilecommerce.Resources;

import android.app.Activity;
import android.graphics.Color;

import com.lanvabex.vtex.ServiceApiMapper;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.storage.ServiceStorageStore;

/**
 * Static accessors over the default Store kept under the ServiceApiMapper.DATABASENAME storage name;
 * each call fetches the service instance again.
 */
public class StoreConfig {


    public static Store getStore(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore();
    }

    /**
     * Returns whatever saveDefaultStore reports, passed through without further checks.
     */
    public static boolean saveStore(Activity activity, Store store){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.saveDefaultStore(store);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise; "#ff0000" gives 0xFFFF0000.
     */
    public static int getStoreColor(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return Color.parseColor(service.getDefaultStore().getColor());
    }

    /**
     * A fixed gray not taken from the store, so no Activity is needed; the six-digit form gets
     * full alpha, giving 0xFFC2C2C2.
     */
    public static int getStoreSecondColor(){
        return Color.parseColor("#c2c2c2");
    }

    public static String getName(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getName();
    }

    //Social
    public static String getYouTubePlayListID(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getYoutube();
    }
    public static String getInstagramUser(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getInstagram();
    }
    public static String getInstagramTag(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getInstagramTag();
    }

    public static String getFacebookPage(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getFacebook();
    }

    public static String getTwitterUser(Activity activity){
        ServiceStorageStore service = ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME);
        return service.getDefaultStore().getTwitter();
    }
}
