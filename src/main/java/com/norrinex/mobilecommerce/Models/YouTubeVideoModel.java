/*
 * Serializable holder for one video's details. Every field, view count and duration included, is a
 * String, so no numeric parsing or unit check happens here.
 */
package com.norrinex.mobilecommerce.Models;

import java.io.Serializable;

/**
 * One video of the store's channel.
 */
public class YouTubeVideoModel implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the class,
     * instead of relying on a computed id.
     */
    private static final long serialVersionUID = 1L;
    private String videoID;
    private String thumb;
    private String name;
    private String author;
    /**
     * Kept as text; sorting or comparing by it would be by string, not by number.
     */
    private String viewCount;
    private String duration;
    private String description;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
