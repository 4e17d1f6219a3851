/*
 * Loads a channel's videos through three chained HTTP requests: the identifier is resolved to a
 * channel id, that id lists playlist items with maxResults=50, and their ids are requested again
 * for contentDetails and statistics. Each stage starts an HttpConnection with its own main-looper
 * Handler and launches the next stage from inside handleMessage, so the requests run one after
 * another. Every handler captures the caller's ListVideosLoad, which receives onlistLoad or
 * onError.
 */
package com.norrinex.mobilecommerce.Network.YouTube;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;

import java.util.ArrayList;

public class YouTubeConnection {


    public static void getAllVideosFromChannelIdentifier(final String channel, final ListVideosLoad listVideosLoad){

        // With a null listener nothing is requested and no callback is made; the later stages do
        // not check for null again.
        if(listVideosLoad != null) {

            // Bound to the main looper, so handleMessage and the listener callbacks run on the
            // main thread.
            Handler handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {

                    if (msg == null || msg.obj == null) {
                        listVideosLoad.onError();
                        return;
                    }

                    String response = (String) msg.obj;

                    try {

                        String idChannel = YouTubeMapper.getChannelIdFromResponse(response);

                        if (idChannel == null) {
                            listVideosLoad.onError();
                        } else {
                            // Starts the second request; the listener hears nothing until a later
                            // stage finishes.
                            getAllVideosFromChannelId(idChannel, listVideosLoad);
                        }

                    } catch (Exception e) {
                        listVideosLoad.onError();
                    }

                }


            };

            String url = ConstantsApp.getYouTubeUrlChannelIdFromIdentifier(channel);
            new HttpConnection(handler, url).start();
        }

    }

    private static void getAllVideosFromChannelId(String id, final ListVideosLoad listVideosLoad){

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                if(msg==null || msg.obj==null){
                    listVideosLoad.onError();
                    return;
                }

                String response = (String)msg.obj;

                try {

                    ArrayList<YouTubeVideoModel> videos =  YouTubeMapper.getVideosFromAPIReponse(response);

                    if(videos == null){
                        listVideosLoad.onError();
                    } else {
                        getVideosComplemention(videos, listVideosLoad);
                    }

                } catch (Exception e) {
                    listVideosLoad.onError();
                }

            }


        };

        // The id from the first stage is sent as the playlistId parameter.
        String url = ConstantsApp.getYouTubeUrlVideoFromChannelId(id);
        new HttpConnection(handler, url).start();

    }

    private static void getVideosComplemention(final ArrayList<YouTubeVideoModel> videos, final ListVideosLoad listVideosLoad){

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                if(msg==null || msg.obj==null){
                    listVideosLoad.onError();
                    return;
                }

                String response = (String)msg.obj;

                try {

                    // The mapper merges the second stage's list with this response, and its result
                    // is passed to onlistLoad as returned.
                    ArrayList<YouTubeVideoModel> videosOk = YouTubeMapper.getFullVideoInformation(videos,response);
                    listVideosLoad.onlistLoad(videosOk);

                } catch (Exception e) {
                    listVideosLoad.onError();
                }

            }


        };

        // An empty list posts a message with no payload, so the handler reports onError, and no
        // request is started.
        if(videos.size() == 0) {
            handler.sendEmptyMessage(0);
            return;
        }

        // The base URL already ends in "&id=", so ids are appended directly.
        String url = ConstantsApp.getYouTubeUrlVideo();

        // comma-separated list of video ids
        for(YouTubeVideoModel video : videos){
            url += video.getVideoID();

            // A comma follows every video except one equal to the last element; ids a, b, c give
            // "&id=a,b,c".
            if(!video.equals(videos.get(videos.size()-1))){
                url += ",";
            }

        }


        new HttpConnection(handler, url).start();

    }




//  LISTENERS

    public interface ListVideosLoad {

        /**
         * Success arrives only from the third stage, on the main thread; onError covers a null
         * message at any stage, a null result from the first two mappers, or an exception caught
         * around a mapper call.
         */
        void onlistLoad(ArrayList<YouTubeVideoModel> videos);
        void onError();
    }


}
