/*
 * Runs two requests in sequence. The first is a client-credentials POST to the auth URL with Basic
 * authorization built from the consumer key. With the access token from its answer, the second is
 * a GET of the user's timeline with Bearer authorization. Each outcome, whether the finished list
 * or an error text, is posted to the main looper before the listener sees it. Each timeline entry
 * becomes a TweetsModel through getTweet, and any parse error in either step sends the exception
 * message through sendError.
 */
package com.norrinex.mobilecommerce.Network.Twitter;

import android.os.Handler;
import android.os.Looper;

import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Models.TweetsUrls;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.valvoro.plataformcommunication.Connection;
import com.valvoro.plataformcommunication.Utils.ConnectionType;
import com.valvoro.plataformcommunication.interfaces.ConnectionListener;
import com.valvoro.plataformcommunication.models.ConnectionHeader;
import com.valvoro.plataformcommunication.models.ConnectionReturns;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Twitter client: an application token from the consumer key, then the user's timeline. Answers
 * come back on the main thread.
 */
public class TwitterConnection {

    public interface ListTweetsLoad {
        void onlistLoad(ArrayList<TweetsModel> tweets);

        void onError(String message);
    }

    public static void getAllTwittersFromHomeTimeLine(final String twitterUser, final ListTweetsLoad listener) {
        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        // The consumer key constant is sent as it stands after "Basic "; no encoding happens here.
        headers.add(new ConnectionHeader("Authorization", "Basic " + ConstantsApp.TWITTER_CONSUMER_KEY));
        headers.add(new ConnectionHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"));
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        // The client_credentials grant asks for an application-only token, not one tied to a user.
        parameters.add(new BasicNameValuePair("grant_type", "client_credentials"));
        new Connection(ConstantsApp.getTwitterAuthURL(), ConnectionType.CONNECTION_TYPE_POST, new ConnectionListener() {
            @Override
            public void onConnectionFinnish(ConnectionReturns returns) {
                try {
                    // The body is parsed before the status is checked. A non-JSON error body
                    // therefore ends in the catch with the parse message rather than the body
                    // itself.
                    JSONObject answer = new JSONObject(returns.getMessage());
                    // Only status 200 counts as success; a 403, for example, sends the whole JSON
                    // answer as the error text.
                    if (returns.getCode() != 200) {
                        sendError(answer.toString(), listener);
                    } else {
                        // The token goes straight into the second request; it is not kept
                        // anywhere, so each call authenticates again.
                        getTimeLine(twitterUser, answer.getString("access_token"), listener);
                    }
                } catch (Exception e) {
                    sendError(String.valueOf(e.getMessage()), listener);
                }
            }

            @Override
            public void onConnectionError(String error) {
                sendError(error, listener);
            }
        }, headers, parameters).start();
    }

    private static void getTimeLine(String twitterUser, String token, final ListTweetsLoad listener) {
        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        headers.add(new ConnectionHeader("Authorization", "Bearer " + token));
        new Connection(ConstantsApp.getTwitterURLTimeLine(twitterUser), ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
            @Override
            public void onConnectionFinnish(ConnectionReturns returns) {
                try {
                    // Any status other than 200 passes the raw body on as the error, without
                    // parsing it.
                    if (returns.getCode() != 200) {
                        sendError(returns.getMessage(), listener);
                        return;
                    }
                    // Final so the posted Runnable can capture it. The list is complete before it
                    // is posted, so the listener gets either all tweets or an error.
                    final ArrayList<TweetsModel> tweets = new ArrayList<>();
                    JSONArray timeline = new JSONArray(returns.getMessage());
                    for (int count = 0; count < timeline.length(); count++) {
                        tweets.add(getTweet(timeline.getJSONObject(count)));
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onlistLoad(tweets);
                        }
                    });
                } catch (Exception e) {
                    sendError(String.valueOf(e.getMessage()), listener);
                }
            }

            @Override
            public void onConnectionError(String error) {
                sendError(error, listener);
            }
        }, true, headers).start();
    }

    private static TweetsModel getTweet(JSONObject object) throws Exception {
        TweetsModel tweet = new TweetsModel();
        JSONObject user = object.getJSONObject("user");
        // The screen name gets a leading "@"; "store", for example, becomes "@store".
        tweet.setUserId("@" + user.getString("screen_name"));
        tweet.setUserName(user.getString("name"));
        tweet.setUserImage(user.getString("profile_image_url"));
        tweet.setText(object.getString("text"));
        JSONArray urls = object.getJSONObject("entities").getJSONArray("urls");
        for (int count = 0; count < urls.length(); count++) {
            JSONObject url = urls.getJSONObject(count);
            // indices holds the start and end of the link within the text. getInt throws if an
            // index is missing, which fails the whole timeline.
            JSONArray indices = url.getJSONArray("indices");
            tweet.getUrls().add(new TweetsUrls(url.getString("expanded_url"), indices.getInt(0), indices.getInt(1)));
        }
        return tweet;
    }

    /**
     * Every error path goes through here, so errors, like the list, reach the listener on the main
     * thread.
     */
    private static void sendError(final String message, final ListTweetsLoad listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }
}
