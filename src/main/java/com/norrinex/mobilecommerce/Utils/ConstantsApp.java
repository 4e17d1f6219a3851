/*
 * Holds app-wide constants, builds request URLs for the YouTube, Instagram, Twitter and Facebook
 * APIs, and reshapes category trees, addresses and product lists for display. The YouTube,
 * Instagram and Twitter builders read a system property for the base URL and fall back to a fixed
 * host, so setting that property redirects them; the Facebook builders always use a fixed host.
 * insertDefaultCategory, orderCategoriesList and insertAllProductsOnCategories change the given
 * list in place and return that same list, while setPlainToCategories and
 * filterProductsOnListProducts build new lists.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;

import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Address;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConstantsApp {
    //MSGS
    public static final String MESSAGE_NULL = "MSG NULL";
    public static final String TOKEN_NULL = "TOKEN NULL";
    public static final int NUMBER_OF_PRODUCTS_REQUEST = 10;
    //Facebook
    public static final String FACEBOOK_CLIENT_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String FACEBOOK_CLIENT_SECRET = "YOUR_FACEBOOK_APP_SECRET";
    //YouTube
    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    //Insta
    private static final String INSTAGRAM_SECRET_KEY = "YOUR_INSTAGRAM_CLIENT_ID";
    //Twitter
    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

    //Constants App
    public static final int ACTION_BAR_BADGE_IMAGE_SIZE = 50;
    public static final int ACTION_BAR_BADGE_IMAGE_SIZE_PADDING = 14;
    public static final float ALPHA_SELECT = 1.0f;
    public static final float ALPHA_NOT_SELECT = 0.3f;
    /**
     * Id given to the synthetic all-products category that insertDefaultCategory puts first.
     */
    public static final String DEFAULT_CATEGORY = "-1000";

    //YOUTUBE URL
    public static String getYouTubeUrlChannelIdFromIdentifier(String channel){
        // The base URL comes from the youtube.api.url system property when it is set; the
        // identifier becomes the forUsername query value.
        return System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/") + "channels?part=contentDetails&forUsername=" + channel + "&key=" + YOUTUBE_DEVELOPER_KEY;
    }
    public static String getYouTubeUrlVideoFromChannelId(String idChannel){
        return System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/") + "playlistItems?part=snippet&maxResults=50&playlistId=" + idChannel + "&key=" + YOUTUBE_DEVELOPER_KEY;
    }
    public static String getYouTubeUrlVideo(){
        // Ends with "&id=" so the caller appends a comma-separated id list directly.
        return System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/") + "videos?part=contentDetails,statistics&maxResults=50&key="+YOUTUBE_DEVELOPER_KEY+"&id=";
    }


    public static String getInstagramMediasUrlFromTag(String tag){
        return System.getProperty("instagram.api.url", "https://api.instagram.com/v1/") + "tags/"+tag+"/media/recent?client_id="+INSTAGRAM_SECRET_KEY;
    }

    public static String getInstagramUserByName(String name){
        return System.getProperty("instagram.api.url", "https://api.instagram.com/v1/") + "users/search?q="+name+"&client_id="+INSTAGRAM_SECRET_KEY;
    }
    public static String getInstagramUserMediaByUserId(String userId){
        return System.getProperty("instagram.api.url", "https://api.instagram.com/v1/") + "users/"+userId+"/media/recent/?client_id="+INSTAGRAM_SECRET_KEY;
    }

    public static String getTwitterAuthURL(){
        return System.getProperty("twitter.api.url", "https://api.twitter.com/") + "oauth2/token";
    }

    public static  String getTwitterURLTimeLine(String twitterId){

        String url;

        url = System.getProperty("twitter.api.url", "https://api.twitter.com/") + "1.1/statuses/user_timeline.json?screen_name=";

        url += twitterId;

        return url;
    }

    public static String getFacebookAuthUrl(){
        return "https://graph.facebook.com/oauth/access_token?grant_type=client_credentials&client_id="+FACEBOOK_CLIENT_ID+"&client_secret="+FACEBOOK_CLIENT_SECRET;
    }

    public static String getFacebookPageFeedURL(String page, String token){
        return "https://graph.facebook.com/"+page+"/feed?access_token="+token;
    }


    /**
     * Mutates and returns the caller's list: the new category, named from R.string.all_products
     * with id DEFAULT_CATEGORY, goes to index 0, so calling twice adds two entries.
     */
    public static ArrayList<Category> insertDefaultCategory(Activity context, ArrayList<Category> categories) {

        Category category = new Category();
        category.setName(context.getString(R.string.all_products));
        category.setId(DEFAULT_CATEGORY);

        categories.add(0, category);

        return categories;
    }

    /**
     * Pre-order walk that adds a category before its children, depth first; A with child B (which
     * has child C), followed by D, yields A, B, C, D.
     */
    private static void checkCategoryInside(ArrayList<Category> newCategories, Category category) {

        newCategories.add(category);

        if (category.getChildrens()!=null && category.getChildrens().size() > 0) {
            for (Category category2 : category.getChildrens()) {
                checkCategoryInside(newCategories, category2);
            }
        }
    }

    /**
     * Flattens the whole tree into a new list; the Category objects are shared rather than copied
     * and keep their own children lists.
     */
    public static ArrayList<Category> setPlainToCategories(Activity context, ArrayList<Category> categories) {

        ArrayList<Category> newCategories = new ArrayList<Category>();

        for (Category category : categories) {
            checkCategoryInside(newCategories, category);
        }

        return newCategories;
    }

    /**
     * Recurses into children first. A level is sorted by name only when it contains a category
     * with children, and is then re-sorted once for each such category; the walk goes over a copy,
     * as the sort changes the list.
     */
    public static ArrayList<Category> orderCategoriesList(ArrayList<Category> categories) {

        for (Category cat : new ArrayList<Category>(categories)) {
            if (cat.getChildrens()!=null && cat.getChildrens().size() > 0) {
                orderCategoriesList(cat.getChildrens());
                Collections.sort(categories,new Comparator<Category>() {
                    @Override
                    public int compare(Category cat1, Category cat2) {
                        // Lexicographic String.compareTo, so the order is case-sensitive with
                        // uppercase letters before lowercase; every name at the level must be
                        // non-null.
                        return cat1.getName().compareTo(cat2.getName());
                    }
                });
            }
        }

        return categories;
    }

    /**
     * Children are processed first, then an entry with the parent's id and the name "<parent> - "
     * plus the all_products string is put at index 0 of the children. A Shoes node with Boots and
     * Sandals ends with children "Shoes - all products", Boots, Sandals. Leaf categories are left
     * unchanged.
     */
    public static ArrayList<Category> insertAllProductsOnCategories(ArrayList<Category> categories, Activity context) {

        for (Category cat : categories) {

            if (cat.getChildrens()!=null && cat.getChildrens().size() > 0) {
                Category catDefault = new Category();
                catDefault.setId(cat.getId());
                catDefault.setName(cat.getName() + " - " + context.getString(R.string.all_products));
                insertAllProductsOnCategories(cat.getChildrens(),context);
                cat.getChildrens().add(0,catDefault);
            }

        }

        return categories;
    }

    /**
     * Builds "line1, number[, line2]", then a newline and "CEP postal, city - state"; only a null
     * line2 is skipped, an empty one still adds ", ", and other null parts print as "null".
     */
    public static String convertAddressToString(Address addr){

        String addline = addr.getAddressLine1() + ", " + addr.getNumber();

        if(addr.getAddressLine2() != null){
            addline += ", " + addr.getAddressLine2();
        }

        addline += "\nCEP " + addr.getPostalCode() + ", " + addr.getCity() + " - " + addr.getState();

        return addline;

    }

    /**
     * Keeps, in order, each entry of newList whose id equals no id in productsExist, comparing
     * every pair. Existing ids 1, 2 with new ids 2, 3, 3 give 3, 3, so repeats inside newList are
     * not removed.
     */
    public static ArrayList<Product> filterProductsOnListProducts(ArrayList<Product> productsExist, ArrayList<Product> newList) {

        ArrayList<Product> products = new ArrayList<Product>();

        for (Product productNew : newList) {
            Boolean found = false;
            for (Product productExist : productsExist) {
                if(productNew.getId().equals(productExist.getId())) {
                    found = true;
                    break;
                }
            }
            if(!found) products.add(productNew);
        }

        return products;
    }
}
