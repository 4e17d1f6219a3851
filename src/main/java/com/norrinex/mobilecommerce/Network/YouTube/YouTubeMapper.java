/*
 * Turns JSON answers from the YouTube Data API into values and video models.
 * getChannelIdFromResponse takes the uploads playlist id from a channel answer.
 * getVideosFromAPIReponse builds one YouTubeVideoModel per playlist item, and
 * getFullVideoInformation fills duration and view count into those same models from a videos
 * answer, matching on video id. So the playlist answer is read before the videos answer. A missing
 * required key makes org.json throw, and the exception goes to the caller.
 */
package com.norrinex.mobilecommerce.Network.YouTube;

import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Utils.HelperText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the YouTube Data API v3 answers: a channel, its uploads playlist and its videos.
 */
public class YouTubeMapper {

    /**
     * The channel's uploads playlist, or null when no channel was found.
     */
    public static String getChannelIdFromResponse(String response) throws Exception {
        // optJSONArray gives null when "items" is absent, so an answer without that key returns
        // null instead of throwing.
        JSONArray items = new JSONObject(response).optJSONArray("items");
        if (items == null || items.length() == 0) {
            return null;
        }
        // Only the first channel is used, and a channel without
        // contentDetails.relatedPlaylists.uploads throws a JSONException.
        return items.getJSONObject(0).getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("uploads");
    }

    /**
     * The playlist items as videos: id, title, description, channel and the largest thumbnail.
     */
    public static ArrayList<YouTubeVideoModel> getVideosFromAPIReponse(String response) throws Exception {
        // Unlike the channel method, "items" is required here, and its absence throws.
        JSONArray items = new JSONObject(response).getJSONArray("items");
        ArrayList<YouTubeVideoModel> videos = new ArrayList<>();
        for (int count = 0; count < items.length(); count++) {
            JSONObject snippet = items.getJSONObject(count).getJSONObject("snippet");
            YouTubeVideoModel video = new YouTubeVideoModel();
            // A missing resourceId or videoId throws and drops the whole list, while a missing
            // title or channelTitle only gives an empty string.
            video.setVideoID(snippet.getJSONObject("resourceId").getString("videoId"));
            video.setName(snippet.optString("title"));
            video.setAuthor(snippet.optString("channelTitle"));
            // The description is null, not empty, when the key is absent.
            video.setDescription(snippet.has("description") ? snippet.getString("description") : null);
            JSONObject thumbnails = snippet.optJSONObject("thumbnails");
            if (thumbnails != null) {
                // Sizes are tried from largest to smallest and the first present wins: with only
                // "medium" and "default", the medium url is kept, and with none the thumb stays
                // unset.
                for (String size : new String[]{"high", "medium", "default"}) {
                    if (thumbnails.has(size)) {
                        video.setThumb(thumbnails.getJSONObject(size).getString("url"));
                        break;
                    }
                }
            }
            videos.add(video);
        }
        return videos;
    }

    /**
     * Adds each video's duration ("PT4M13S" becomes "04:13") and view count ("2500" becomes
     * "2 mil") from the videos answer.
     */
    public static ArrayList<YouTubeVideoModel> getFullVideoInformation(ArrayList<YouTubeVideoModel> videos, String response) throws Exception {
        JSONArray items = new JSONObject(response).getJSONArray("items");
        for (int count = 0; count < items.length(); count++) {
            JSONObject item = items.getJSONObject(count);
            // Every returned item scans the whole list, so videos sharing an id are all updated,
            // and a video with no matching item keeps its old duration and view count.
            for (YouTubeVideoModel video : videos) {
                if (video.getVideoID().equals(item.getString("id"))) {
                    // Both contentDetails.duration and statistics.viewCount are required, and a
                    // matched item lacking either throws.
                    video.setDuration(HelperText.convertTimeDuration(item.getJSONObject("contentDetails").getString("duration")));
                    video.setViewCount(HelperText.convertValueToExtense(item.getJSONObject("statistics").getString("viewCount")));
                }
            }
        }
        return videos;
    }
}
