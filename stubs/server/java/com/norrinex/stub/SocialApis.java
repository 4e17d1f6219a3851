/*
 * Part of the stub server (see StubServer): small working replacements, on this machine, for the
 * social APIs the app calls and that can't be had here: YouTube Data API v3 (channels,
 * playlistItems, videos), Instagram API v1 (users/search, users/{id}/media/recent,
 * tags/{tag}/media/recent), Twitter (oauth2/token, 1.1/statuses/user_timeline.json) and the
 * store's Facebook page. It answers from stubs/server/data/social.json and computes each answer
 * from the request: keys and tokens, lookups, filters and the URL indices inside a tweet. Unknown
 * channels, users and tags get the answers those services give for them.
 */
package com.norrinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialApis {

    private final JSONObject social;
    private final Set<String> twitterTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    SocialApis(JSONObject social) {
        this.social = social;
    }

    /** The status answered, or 0 when the path is none of these APIs. */
    int answer(HttpExchange exchange, String method, String path, Map<String, String> query) throws Exception {
        String[] parts = path.split("/");
        if (path.startsWith("/youtube/v3/")) {
            // parts[3] is the resource after /youtube/v3/, for example "videos". The part
            // parameter is never read and the same fields come back whatever it asks for, whereas
            // the real Data API requires part and returns only the parts named.
            return youtube(exchange, parts[3], query);
        }
        if (path.startsWith("/instagram/v1/")) {
            return instagram(exchange, path.substring("/instagram/v1/".length()), query);
        }
        if (path.equals("/twitter/oauth2/token") && method.equals("POST")) {
            return twitterToken(exchange);
        }
        if (path.equals("/twitter/1.1/statuses/user_timeline.json")) {
            return twitterTimeline(exchange, query.get("screen_name"));
        }
        if (parts.length == 3 && parts[1].equals("facebook")) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + parts[2] + "</title></head><body><h1>Facebook: " + parts[2] + "</h1></body></html>";
            return StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
        }
        return 0;
    }

    private static boolean contains(JSONArray values, String value) throws Exception {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private int youtube(HttpExchange exchange, String resource, Map<String, String> query) throws Exception {
        JSONObject youtube = social.getJSONObject("youtube");
        if (!contains(youtube.getJSONArray("keys"), query.get("key"))) {
            return StubServer.json(exchange, 400, new JSONObject().put("error", new JSONObject().put("code", 400)
                    .put("message", "API key not valid. Please pass a valid API key.")));
        }
        JSONArray items = new JSONArray();
        if (resource.equals("channels")) {
            JSONArray channels = youtube.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                if (channel.getString("forUsername").equalsIgnoreCase(query.get("forUsername"))) {
                    items.put(new JSONObject().put("kind", "youtube#channel").put("id", channel.getString("id"))
                            .put("contentDetails", new JSONObject().put("relatedPlaylists", new JSONObject().put("uploads", channel.getString("uploads")))));
                }
            }
        } else if (resource.equals("playlistItems")) {
            String playlist = query.get("playlistId");
            JSONObject owner = null;
            JSONArray channels = youtube.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                if (channels.getJSONObject(i).getString("uploads").equals(playlist)) {
                    owner = channels.getJSONObject(i);
                }
            }
            if (owner == null) {
                return StubServer.json(exchange, 404, new JSONObject().put("error", new JSONObject().put("code", 404)
                        .put("message", "The playlist identified with the request's playlistId parameter cannot be found.")));
            }
            // No pageToken or nextPageToken exists in this stub, so only the first page can be
            // read. totalResults below counts the returned items, while YouTube reports the size
            // of the whole playlist.
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
            JSONArray videos = youtube.getJSONArray("videos");
            for (int i = 0; i < videos.length() && items.length() < max; i++) {
                JSONObject video = videos.getJSONObject(i);
                if (video.getString("playlistId").equals(playlist)) {
                    JSONObject thumbnail = new JSONObject().put("url", video.getString("thumbnail"));
                    items.put(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", new JSONObject()
                            .put("channelId", owner.getString("id")).put("channelTitle", owner.getString("title"))
                            .put("title", video.getString("title")).put("description", video.getString("description"))
                            .put("playlistId", playlist).put("position", items.length())
                            .put("thumbnails", new JSONObject().put("default", thumbnail).put("high", thumbnail))
                            .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))));
                }
            }
        } else if (resource.equals("videos")) {
            String ids = query.get("id") == null ? "" : query.get("id");
            JSONArray videos = youtube.getJSONArray("videos");
            for (String id : ids.split(",")) {
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    if (video.getString("id").equals(id)) {
                        items.put(new JSONObject().put("kind", "youtube#video").put("id", id)
                                .put("contentDetails", new JSONObject().put("duration", video.getString("duration")))
                                .put("statistics", new JSONObject().put("viewCount", video.getString("viewCount"))));
                    }
                }
            }
        } else {
            return StubServer.json(exchange, 404, new JSONObject().put("error", new JSONObject().put("code", 404).put("message", "Not Found")));
        }
        return StubServer.json(exchange, 200, new JSONObject().put("kind", "youtube#" + resource + "ListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", items.length()))
                .put("items", items));
    }

    private int instagram(HttpExchange exchange, String resource, Map<String, String> query) throws Exception {
        JSONObject instagram = social.getJSONObject("instagram");
        if (!contains(instagram.getJSONArray("clients"), query.get("client_id"))) {
            return instagramError(exchange, "OAuthParameterException", "The client_id provided is invalid and does not match a valid application.");
        }
        JSONArray users = instagram.getJSONArray("users");
        JSONArray data = new JSONArray();
        String[] parts = resource.split("/");
        if (resource.equals("users/search")) {
            String wanted = query.get("q") == null ? "" : query.get("q").toLowerCase();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.getString("username").toLowerCase().contains(wanted)) {
                    data.put(user);
                }
            }
        } else if (parts.length == 4 && parts[0].equals("users") && parts[2].equals("media") && parts[3].equals("recent")) {
            if (user(parts[1]) == null) {
                return instagramError(exchange, "APINotFoundError", "this user does not exist");
            }
            data = medias(parts[1], null);
        } else if (parts.length == 4 && parts[0].equals("tags") && parts[2].equals("media") && parts[3].equals("recent")) {
            data = medias(null, parts[1]);
        } else {
            return instagramError(exchange, "APINotFoundError", "invalid parameters");
        }
        return StubServer.json(exchange, 200, new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", data));
    }

    private JSONObject user(String id) throws Exception {
        JSONArray users = social.getJSONObject("instagram").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The media of an owner, or with a tag, in Instagram's shape. */
    private JSONArray medias(String owner, String tag) throws Exception {
        JSONArray medias = social.getJSONObject("instagram").getJSONArray("media");
        JSONArray data = new JSONArray();
        for (int i = 0; i < medias.length(); i++) {
            JSONObject media = medias.getJSONObject(i);
            if (owner != null ? !media.getString("owner").equals(owner) : !contains(media.getJSONArray("tags"), tag)) {
                continue;
            }
            JSONObject user = user(media.getString("owner"));
            JSONObject answer = new JSONObject().put("id", media.getString("id")).put("type", media.getString("type"))
                    .put("tags", media.getJSONArray("tags"))
                    .put("images", new JSONObject().put("standard_resolution", new JSONObject().put("url", media.getString("image")).put("width", 640).put("height", 640)))
                    .put("user", new JSONObject().put("id", user.getString("id")).put("username", user.getString("username")).put("profile_picture", user.getString("profile_picture")))
                    .put("likes", new JSONObject().put("count", media.getInt("likes")))
                    .put("caption", media.isNull("caption") ? JSONObject.NULL : new JSONObject().put("text", media.getString("caption")));
            if (media.has("video")) {
                answer.put("videos", new JSONObject().put("standard_resolution", new JSONObject().put("url", media.getString("video")).put("width", 640).put("height", 640)));
            }
            data.put(answer);
        }
        return data;
    }

    private static int instagramError(HttpExchange exchange, String type, String message) throws Exception {
        return StubServer.json(exchange, 400, new JSONObject().put("meta", new JSONObject().put("error_type", type).put("code", 400).put("error_message", message)));
    }

    private int twitterToken(HttpExchange exchange) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> form = StubServer.form(StubServer.read(exchange.getRequestBody()));
        // Twitter decodes Basic credentials into a key and a secret. This stub only compares the
        // text after "Basic " with the listed consumer keys, exactly as it stands.
        if (authorization == null || !authorization.startsWith("Basic ") || !"client_credentials".equals(form.get("grant_type"))
                || !contains(social.getJSONObject("twitter").getJSONArray("consumerKeys"), authorization.substring(6))) {
            return twitterError(exchange, 403, 99, "Unable to verify your credentials");
        }
        String token = UUID.randomUUID().toString();
        twitterTokens.add(token);
        return StubServer.json(exchange, 200, new JSONObject().put("token_type", "bearer").put("access_token", token));
    }

    private int twitterTimeline(HttpExchange exchange, String screenName) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !twitterTokens.contains(authorization.substring(7))) {
            return twitterError(exchange, 401, 89, "Invalid or expired token.");
        }
        JSONObject twitter = social.getJSONObject("twitter");
        JSONObject user = null;
        JSONArray users = twitter.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("screen_name").equalsIgnoreCase(screenName)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            return twitterError(exchange, 404, 34, "Sorry, that page does not exist.");
        }
        JSONArray timeline = new JSONArray();
        JSONArray tweets = twitter.getJSONArray("tweets");
        // Every tweet of the user comes back in file order, and count is ignored, unlike Twitter,
        // which returns 20 by default. id_str is the tweet's position in the file plus one.
        for (int i = 0; i < tweets.length(); i++) {
            JSONObject tweet = tweets.getJSONObject(i);
            if (!tweet.getString("user").equals(user.getString("screen_name"))) {
                continue;
            }
            String text = tweet.getString("text");
            JSONArray urls = new JSONArray();
            JSONArray links = tweet.getJSONArray("urls");
            for (int k = 0; k < links.length(); k++) {
                JSONObject link = links.getJSONObject(k);
                int start = text.indexOf(link.getString("url"));
                urls.put(new JSONObject().put("url", link.getString("url")).put("expanded_url", link.getString("expanded_url"))
                        .put("indices", new JSONArray().put(start).put(start + link.getString("url").length())));
            }
            timeline.put(new JSONObject().put("id_str", String.valueOf(i + 1)).put("text", text).put("user", user)
                    .put("entities", new JSONObject().put("urls", urls)));
        }
        return StubServer.json(exchange, 200, timeline);
    }

    private static int twitterError(HttpExchange exchange, int status, int code, String message) throws Exception {
        return StubServer.json(exchange, status, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message))));
    }
}
