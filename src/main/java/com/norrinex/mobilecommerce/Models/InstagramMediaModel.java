/*
 * Holds one media item as InstagramConnection fills it. The type picks image or video, the image
 * URL is set for both, and the video URL is set only for videos. The description is null when the
 * item has no caption. urlOwnerName holds the owner's username, and likeCount is 0 until it is
 * set.
 */
package com.norrinex.mobilecommerce.Models;

/**
 * One Instagram media item, an image or a video, with its owner.
 */
public class InstagramMediaModel {

    /**
     * Only two kinds exist; the parser treats anything that is not a video as an image.
     */
    public enum InstagramMediaType {
        MIDIA_IMAGE, MIDIA_VIDEO
    }

    private InstagramMediaType type;
    private String urlImage;
    /**
     * Stays null for images.
     */
    private String urlVideo;
    private String urlOwnerName;
    private String urlOwnerImage;
    private int likeCount;
    private String description;

    public InstagramMediaType getType() {
        return type;
    }

    public void setType(InstagramMediaType type) {
        this.type = type;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public String getUrlOwnerName() {
        return urlOwnerName;
    }

    public void setUrlOwnerName(String urlOwnerName) {
        this.urlOwnerName = urlOwnerName;
    }

    public String getUrlOwnerImage() {
        return urlOwnerImage;
    }

    public void setUrlOwnerImage(String urlOwnerImage) {
        this.urlOwnerImage = urlOwnerImage;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
