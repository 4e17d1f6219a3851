/*
 * Fetches Instagram media over HttpConnection with handlers bound to the main looper, so listeners
 * are called on the main thread. For a user name it first requests the user search URL, picks the
 * first entry whose username matches, then requests that user's media by id. For a tag it requests
 * the tag's media directly. Both paths end in getMedias, which turns each entry of the data array
 * into an InstagramMediaModel and reports either the whole list or an error.
 */
package com.norrinex.mobilecommerce.Network.Instagram;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrinex.mobilecommerce.Models.InstagramMediaModel;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Instagram API v1 client: a user's media (found by name first) or a tag's media. Answers come
 * back on the main thread.
 */
public class InstagramConnection {

    public interface ListMidiasLoad {
        void onlistLoad(ArrayList<InstagramMediaModel> list);

        void onError(String error);
    }

    public static void getAllMediaFromUser(final String user, final ListMidiasLoad listener) {
        new HttpConnection(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // A failed request leaves msg.obj null. Parsing it then throws, and the catch
                    // reports the error through onError.
                    JSONArray users = new JSONObject((String) msg.obj).getJSONArray("data");
                    for (int count = 0; count < users.length(); count++) {
                        // Only the first case-insensitive match is used; searching "Shop", for
                        // example, matches "shop" and stops there.
                        if (users.getJSONObject(count).getString("username").equalsIgnoreCase(user)) {
                            getMedias(ConstantsApp.getInstagramUserMediaByUserId(users.getJSONObject(count).getString("id")), listener);
                            return;
                        }
                    }
                    // Reached when no entry matches, including when the data array is empty.
                    listener.onError("user " + user + " not found");
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // onError never gets a null.
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }
        }, ConstantsApp.getInstagramUserByName(user)).start();
    }

    public static void getAllMediasFromTag(String tag, ListMidiasLoad listener) {
        getMedias(ConstantsApp.getInstagramMediasUrlFromTag(tag), listener);
    }

    private static void getMedias(String url, final ListMidiasLoad listener) {
        new HttpConnection(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ArrayList<InstagramMediaModel> medias = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject((String) msg.obj).getJSONArray("data");
                    for (int count = 0; count < data.length(); count++) {
                        medias.add(getMedia(data.getJSONObject(count)));
                    }
                } catch (Exception e) {
                    // One bad entry fails the whole list: the partial list is dropped and only the
                    // error is reported.
                    listener.onError(String.valueOf(e.getMessage()));
                    return;
                }
                listener.onlistLoad(medias);
            }
        }, url).start();
    }

    private static InstagramMediaModel getMedia(JSONObject object) throws Exception {
        InstagramMediaModel media = new InstagramMediaModel();
        // Any type other than "video" becomes an image.
        boolean video = "video".equals(object.getString("type"));
        media.setType(video ? InstagramMediaModel.InstagramMediaType.MIDIA_VIDEO : InstagramMediaModel.InstagramMediaType.MIDIA_IMAGE);
        media.setUrlImage(object.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
        if (video) {
            media.setUrlVideo(object.getJSONObject("videos").getJSONObject("standard_resolution").getString("url"));
        }
        media.setUrlOwnerName(object.getJSONObject("user").getString("username"));
        media.setUrlOwnerImage(object.getJSONObject("user").getString("profile_picture"));
        media.setLikeCount(object.getJSONObject("likes").getInt("count"));
        // optJSONObject returns null when the caption is missing or not an object, such as JSON
        // null. Media without a caption then get a null description instead of failing.
        JSONObject caption = object.optJSONObject("caption");
        media.setDescription(caption == null ? null : caption.getString("text"));
        return media;
    }
}
