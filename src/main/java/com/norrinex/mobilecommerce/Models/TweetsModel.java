/*
 * Holds one tweet as TwitterConnection builds it. userId carries the screen name with a leading
 * "@". urls is a live list that starts empty; the client appends one entry for each link found in
 * the text.
 */
package com.norrinex.mobilecommerce.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * One tweet of the store's timeline.
 */
public class TweetsModel {
    private String userId;
    private String userName;
    private String userImage;
    private String text;
    /**
     * No setter exists; callers add to the list returned by getUrls.
     */
    private List<TweetsUrls> urls = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<TweetsUrls> getUrls() {
        return urls;
    }
}
