/*
 * Keeps store settings, category and banner JSON, cart contents, the checkout URL, the sales
 * channel and default request headers in one SharedPreferences file named by DATA_BASE_NAME. Every
 * method is static and opens that file from the passed Activity on each call, so the class holds
 * no state of its own. Save methods commit synchronously and return the commit result, and getters
 * return null or a fixed default when a key is absent. Category and banner getters parse stored
 * JSON through VtexMapper.convertCustomCategory and turn any exception into null. The cart is a
 * run of numbered slot keys plus a size counter: saves append, getProductsIdFromCart reads slots
 * below the counter, deleteProductFromCart compacts them and deleteProductsFromCart resets the
 * counter.
 */
package com.lanvabex.vtex.Storage;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanvabex.vtex.Mapper.VtexMapper;
import com.lanvabex.vtex.Models.VtexCategory;
import com.lanvabex.vtex.Models.VtexVariation;
import com.valvoro.plataformcommunication.models.ConnectionHeader;
import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.ProductCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VtexStorage {

    /**
     * Name of the single preferences file every method opens; the mode argument 0 passed alongside
     * it is Context.MODE_PRIVATE.
     */
    private final static String DATA_BASE_NAME = "DATA_BASE_NAME_VTEX";

    /**
     * Holds one JSON object string; getCustomSettingsInformation parses it on every lookup.
     */
    private final static String STORAGE_CUSTOM_SETTINGS = "STORAGE_CUSTOM_SETTINGS";
    /**
     * The four STORAGE_VTEX_* category keys are written by the (String, Activity) save overloads
     * and read by the matching getVtex*Categries methods.
     */
    private final static String STORAGE_VTEX_CATEGORIES = "STORAGE_VTEX_CATEGORIES";
    private final static String STORAGE_VTEX_SIDE_CATEGORIES = "STORAGE_VTEX_SIDE_CATEGORIES";
    private final static String STORAGE_VTEX_OTHERS_CATEGORIES = "STORAGE_VTEX_OTHERS_CATEGORIES";
    private final static String STORAGE_VTEX_SECOND_CATEGORIES = "STORAGE_VTEX_SECOND_CATEGORIES";
    /**
     * The STORAGE_API_* keys hold plain strings written by saveCustomSettingsInformation and the
     * (Activity, String) save overloads, and returned unparsed by the plain getters below.
     */
    private final static String STORAGE_API = "STORAGE_API";
    private final static String STORAGE_API_CATEGORIES = "STORAGE_API_CATEGORIES";
    private final static String STORAGE_API_SIDE_CATEGORIES = "STORAGE_API_SIDE_CATEGORIES";
    private final static String STORAGE_API_OTHERS_CATEGORIES = "STORAGE_API_OTHERS_CATEGORIES";
    private final static String STORAGE_API_SECOND_CATEGORIES = "STORAGE_API_SECOND_CATEGORIES";
    private final static String STORAGE_API_BANNERS = "STORAGE_API_BANNERS";
    private final static String STORAGE_VTEX_BANNERS = "STORAGE_VTEX_BANNERS";
    /**
     * Cart slot i lives under these prefixes plus i, e.g. STORAGE_PRODUCTS_CART_ID_0 and
     * STORAGE_PRODUCTS_CART_QUANTITY_0; the size key says how many slots count as live.
     */
    private final static String STORAGE_PRODUCTS_CART_SIZE = "STORAGE_PRODUCTS_CART_SIZE";
    private final static String STORAGE_PRODUCTS_CART_ID = "STORAGE_PRODUCTS_CART_ID_";
    private final static String STORAGE_PRODUCTS_CART_QUANTITY = "STORAGE_PRODUCTS_CART_QUANTITY_";
    private final static String STORAGE_CHECKOUT_CONFIRM = "STORAGE_CHECKOUT_CONFIRM";
    private final static String STORAGE_STORE_URL = "STORAGE_STORE_URL";
    private final static String STORAGE_STORE_SALES_CHANNEL = "STORAGE_STORE_SALES_CHANNEL";
    /**
     * Holds a JSON array of one-entry objects, e.g. [{"name":"value"}], kept in list order.
     */
    private final static String STORAGE_STORE_DEFAULT_HEADER = "STORAGE_STORE_DEFAULT_HEADER";

    /**
     * A null argument leaves that key's earlier value in place, and all non-null values go into
     * one commit, so they are stored together or not at all.
     */
    public static boolean saveCustomSettingsInformation(Activity activity, String api, String categories, String secondCategories, String banners) {
        boolean working;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        if (api != null)
            editor.putString(STORAGE_API, api);

        if (categories != null)
            editor.putString(STORAGE_API_CATEGORIES, categories);

        if (secondCategories != null)
            editor.putString(STORAGE_API_SECOND_CATEGORIES, secondCategories);

        if (banners != null)
            editor.putString(STORAGE_API_BANNERS, banners);

        working = editor.commit();

        return working;
    }

    /**
     * Writes STORAGE_API_OTHERS_CATEGORIES, the key getOtherCategory reads, not the
     * STORAGE_VTEX_OTHERS_CATEGORIES key used by saveVtexOthersCategories.
     */
    public static boolean saveVtexOtherCategories(Activity activity, String api) {
        boolean working;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(STORAGE_API_OTHERS_CATEGORIES, api);

        working = editor.commit();

        return working;
    }

    /**
     * Argument order picks the key: this (Activity, String) overload writes
     * STORAGE_API_SIDE_CATEGORIES for getSideCategory, while saveVtexSideCategories(String,
     * Activity) writes STORAGE_VTEX_SIDE_CATEGORIES.
     */
    public static boolean saveVtexSideCategories(Activity activity, String api) {
        boolean working;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(STORAGE_API_SIDE_CATEGORIES, api);

        working = editor.commit();

        return working;
    }

    /**
     * Each of these getters returns null when its key has never been saved.
     */
    public static String getAPIUrl(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API, null);
    }

    public static String getBannersUrl(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API_BANNERS, null);
    }

    public static String getCategoriesUrl(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API_CATEGORIES, null);
    }

    public static String getSecondCategory(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API_SECOND_CATEGORIES, null);
    }

    public static String getOtherCategory(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API_OTHERS_CATEGORIES, null);
    }

    public static String getSideCategory(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        return pref.getString(STORAGE_API_SIDE_CATEGORIES, null);
    }

    /**
     * Replaces the whole settings object; individual entries cannot be updated apart from it.
     */
    public static boolean saveCustomSettings(Activity activity, String json) {
        boolean working;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(STORAGE_CUSTOM_SETTINGS, json);
        working = editor.commit();

        return working;
    }

    /**
     * Returns the entry's toString form, so a stored number 5 comes back as "5" and a nested
     * object as JSON text. Nothing saved, unparsable text or a missing key all land in the catch
     * and give null.
     */
    public static String getCustomSettingsInformation(Activity activity, String key) {
        String value = null;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        String item = pref.getString(STORAGE_CUSTOM_SETTINGS, null);

        try {
            JSONObject jsonObject = new JSONObject(item);
            value = jsonObject.get(key).toString();
        } catch (Exception ignore) {

        }

        return value;
    }

    /**
     * Any exception leaves working false, so the caller sees the same result as a failed commit.
     */
    public static boolean saveVtexBanners(Activity activity, String json) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_VTEX_BANNERS, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    /**
     * Banners are stored in the same category format and go through the same mapper; unlike
     * getVtexCategries the stored string is passed on even when absent, and any exception from the
     * mapper yields null.
     */
    public static ArrayList<VtexCategory> getVtexBanners(Activity activity) {
        ArrayList<VtexCategory> categories = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(STORAGE_VTEX_BANNERS, null);
            categories = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
        } catch (Exception ignored) {

        }

        return categories;
    }

    /**
     * The key is supplied by the caller and shares the file with the constant keys, so passing one
     * of those names overwrites that entry.
     */
    public static boolean saveCustomCatories(Activity activity, String json, String key) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    /**
     * Reads back a list saved by saveCustomCatories under the same key, parsed by the same mapper
     * as the fixed category lists; any failure yields null.
     */
    public static ArrayList<VtexCategory> getCustomCatories(Activity activity, String key) {
        ArrayList<VtexCategory> categories = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(key, null);
            categories = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
        } catch (Exception ignored) {

        }

        return categories;
    }

    public static boolean saveVtexSecondCategories(String json, Activity activity) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_VTEX_SECOND_CATEGORIES, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    /**
     * This (String, Activity) overload writes STORAGE_VTEX_SIDE_CATEGORIES, the key
     * getVtexSideCategries parses, unlike the (Activity, String) overload above.
     */
    public static boolean saveVtexSideCategories(String json, Activity activity) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_VTEX_SIDE_CATEGORIES, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    public static boolean saveVtexCategories(String json, Activity activity) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_VTEX_CATEGORIES, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    public static boolean saveVtexOthersCategories(String json, Activity activity) {
        boolean working = false;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_VTEX_OTHERS_CATEGORIES, json);
            working = editor.commit();
        } catch (Exception ignored) {

        }
        return working;
    }

    /**
     * Returns null when nothing is saved, since the mapper is skipped, or when parsing throws;
     * otherwise it returns whatever the mapper builds.
     */
    public static ArrayList<VtexCategory> getVtexCategries(Activity activity) {

        ArrayList<VtexCategory> arryObjects = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(STORAGE_VTEX_CATEGORIES, null);
            if (dataString != null) {
                arryObjects = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
            }
        } catch (Exception ignored) {

        }

        return arryObjects;
    }

    /**
     * Same pattern as getVtexCategries, for the key saveVtexSecondCategories writes.
     */
    public static ArrayList<VtexCategory> getVtexSecondCategries(Activity activity) {

        ArrayList<VtexCategory> arryObjects = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(STORAGE_VTEX_SECOND_CATEGORIES, null);
            if (dataString != null) {
                arryObjects = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
            }
        } catch (Exception ignored) {

        }

        return arryObjects;
    }

    /**
     * Same pattern, for the key the (String, Activity) saveVtexSideCategories overload writes.
     */
    public static ArrayList<VtexCategory> getVtexSideCategries(Activity activity) {

        ArrayList<VtexCategory> arryObjects = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(STORAGE_VTEX_SIDE_CATEGORIES, null);
            if (dataString != null) {
                arryObjects = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
            }
        } catch (Exception ignored) {

        }

        return arryObjects;
    }

    /**
     * Same pattern, for the key saveVtexOthersCategories writes.
     */
    public static ArrayList<VtexCategory> getVtexOtherCategries(Activity activity) {

        ArrayList<VtexCategory> arryObjects = null;

        try {
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            String dataString = pref.getString(STORAGE_VTEX_OTHERS_CATEGORIES, null);
            if (dataString != null) {
                arryObjects = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(dataString));
            }
        } catch (Exception ignored) {

        }

        return arryObjects;
    }

    // Cart

    public static boolean saveProductsOnCart(Activity activity, ArrayList<ProductCart> products) {
        // Starts true so an empty list returns true having written nothing.
        boolean working = true;

        for (ProductCart product : products) {
            // Each product commits on its own, so when one fails and the loop stops, the products
            // before it stay in the cart.
            working = saveProductOnCart(activity, product);

            if (!working)
                break;
        }

        return working;
    }

    /**
     * Appends one slot at index equal to the current size, writing id, quantity and the new size
     * in one commit. Example: with size 2 it writes ..._ID_2 and ..._QUANTITY_2 and sets size 3.
     * Only the first variation's id is kept, and adding the same variation twice makes two slots
     * rather than raising a quantity.
     */
    private static boolean saveProductOnCart(Activity activity, ProductCart product) {
        boolean working = false;
        // A product without an option or variations is not stored and returns false, which also
        // stops saveProductsOnCart.
        if (product.getOption() != null && product.getOption().getVariations() != null && product.getOption().getVariations().size() != 0) {
            VtexVariation variation = (VtexVariation) product.getOption().getVariations().get(0);
            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            int actualCount = pref.getInt(STORAGE_PRODUCTS_CART_SIZE, 0);

            editor.putString(STORAGE_PRODUCTS_CART_ID + actualCount, variation.getId());
            // Quantity is stored as text, so readers get strings such as "3".
            editor.putString(STORAGE_PRODUCTS_CART_QUANTITY + actualCount, String.valueOf(product.getQuantity()));
            actualCount += 1;
            editor.putInt(STORAGE_PRODUCTS_CART_SIZE, actualCount);
            working = editor.commit();
        }

        return working;
    }

    /**
     * Each list entry is a one-key map from variation id to quantity string, in slot order;
     * separate maps keep repeated ids from collapsing into one.
     */
    public static ArrayList<Map<String, String>> getProductsIdFromCart(Activity activity) {
        ArrayList<Map<String, String>> idsCarts = new ArrayList<>();

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);

        int arraySize = pref.getInt(STORAGE_PRODUCTS_CART_SIZE, 0);

        for (int i = 0; i < arraySize; i++) {

            String productId = pref.getString(STORAGE_PRODUCTS_CART_ID + i, null);
            // A slot without a stored quantity reads as "1"; a slot without an id is skipped and
            // leaves no entry.
            String quantity = pref.getString(STORAGE_PRODUCTS_CART_QUANTITY + i, "1");

            if (productId != null) {
                Map<String, String> dictionary = new HashMap<>();
                dictionary.put(productId, quantity);
                idsCarts.add(dictionary);
            }
        }

        return idsCarts;
    }

    /**
     * Only the counter is reset; old slot keys stay in the file but are never read, because reads
     * stop at the size and the next save writes from slot 0 again.
     */
    public static boolean deleteProductsFromCart(Activity activity) {
        boolean working;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(STORAGE_PRODUCTS_CART_SIZE, 0);

        working = editor.commit();

        return working;
    }

    /**
     * Removes the first slot holding the product's first variation id, as saveProductOnCart stored
     * it, and moves the later slots down by one.
     */
    public static boolean deleteProductFromCart(Activity activity, ProductCart product) {
        // Requires the product to have an option with at least one variation; the lookup is
        // outside any try, so its exceptions reach the caller.
        String variationId = ((VtexVariation) product.getOption().getVariations().get(0)).getId();
        SharedPreferences.Editor editor = activity.getSharedPreferences(DATA_BASE_NAME, 0).edit();
        int count = 0;
        boolean removed = false;

        // The slot list is read in full before anything is written, and editor writes apply only
        // at commit, so rewriting slots cannot disturb the loop.
        for (Map<String, String> slot : getProductsIdFromCart(activity)) {
            String productId = slot.keySet().iterator().next();
            // Example: slots [A, B, C] with B removed keep A at 0, rewrite C to 1 and set size 2;
            // the stale slot 2 lies past the size. If the id is absent, every slot is rewritten in
            // place and the size is unchanged.
            if (!removed && productId.equals(variationId)) {
                removed = true;
                continue;
            }
            editor.putString(STORAGE_PRODUCTS_CART_ID + count, productId);
            editor.putString(STORAGE_PRODUCTS_CART_QUANTITY + count, slot.get(productId));
            count++;
        }
        editor.putInt(STORAGE_PRODUCTS_CART_SIZE, count);

        return editor.commit();
    }

    /**
     * Counts slots, not units: one product with quantity 3 counts as 1.
     */
    public static int getCartQuantity(Activity activity) {
        int cartQuantity;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);

        cartQuantity = pref.getInt(STORAGE_PRODUCTS_CART_SIZE, 0);

        return cartQuantity;
    }

    public static boolean saveCheckoutConfirmUrl(String url, Activity activity) {
        boolean working = false;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(STORAGE_CHECKOUT_CONFIRM, url);
        working = editor.commit();

        return working;
    }

    /**
     * Null until saveCheckoutConfirmUrl has stored a value.
     */
    public static String getCheckoutConfirmUrl(Activity activity) {
        String value;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        value = pref.getString(STORAGE_CHECKOUT_CONFIRM, null);

        return value;
    }

    public static boolean saveVTEXStoreUrl(String url, Activity activty) {
        boolean working = false;

        SharedPreferences pref = activty.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(STORAGE_STORE_URL, url);
        working = editor.commit();

        return working;
    }

    /**
     * Null until saveVTEXStoreUrl has stored a value.
     */
    public static String getVTEXStoreUrl(Activity activity) {
        String value;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        value = pref.getString(STORAGE_STORE_URL, null);

        return value;
    }

    public static boolean saveVTEXSalesChannel(Activity activity, String sc) {
        boolean working = false;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(STORAGE_STORE_SALES_CHANNEL, sc);
        working = editor.commit();

        return working;
    }

    public static String getVTEXSalesChannel(Activity activity) {
        String value;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        // Falls back to "1" when no channel has been saved.
        value = pref.getString(STORAGE_STORE_SALES_CHANNEL, "1");

        return value;
    }

    /**
     * Merges one header into the stored list and rewrites the whole list.
     */
    public static boolean addVTEXHeader(Activity activity, ConnectionHeader header) {

        boolean working = false;

        ArrayList<ConnectionHeader> actualHeaders = getVTEXDefaultHeaders(activity);

        boolean existsOnList = false;

        for (ConnectionHeader actual : actualHeaders) {
            // Name match uses String.equals, so case matters and only the first match is updated.
            // Example: stored [{"a":"1"}] plus header ("a","2") saves [{"a":"2"}]; plus ("b","3")
            // saves [{"a":"1"},{"b":"3"}].
            if (actual.getName().equals(header.getName())) {

                actual.setValue(header.getValue());
                existsOnList = true;
                break;
            }
        }

        if (!existsOnList) {
            actualHeaders.add(header);
        }

        // A JSON error skips the commit and returns false, leaving the stored list as it was.
        try {

            JSONArray jsonArray = new JSONArray();

            for (ConnectionHeader actual : actualHeaders) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(actual.getName(), actual.getValue());
                jsonArray.put(jsonObject);
            }

            SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(STORAGE_STORE_DEFAULT_HEADER, jsonArray.toString());
            working = editor.commit();

        } catch (Exception ignore) {

        }

        return working;
    }

    /**
     * Never returns null: an absent or unparsable string gives an empty list.
     */
    public static ArrayList<ConnectionHeader> getVTEXDefaultHeaders(Activity activity) {

        ArrayList<ConnectionHeader> connectionHeaders;
        String savedString;

        SharedPreferences pref = activity.getSharedPreferences(DATA_BASE_NAME, 0);
        savedString = pref.getString(STORAGE_STORE_DEFAULT_HEADER, null);

        if (savedString == null) {

            connectionHeaders = new ArrayList<>();

        } else {

            try {

                connectionHeaders = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(savedString);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Every key of every object becomes its own header, with its value converted
                    // through toString.
                    for (Iterator<?> iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();

                        connectionHeaders.add(new ConnectionHeader(key, jsonObject.get(key).toString()));
                    }
                }

            } catch (Exception ignore) {

                // A failure partway through throws away the headers already read rather than
                // returning a partial list.
                connectionHeaders = new ArrayList<>();
            }
        }

        return connectionHeaders;
    }

}
