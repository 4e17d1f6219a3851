package com.norrinex.mobilecommerce.Models;

/**
 * A link inside a tweet and the range of the tweet's text it covers.
 */
public class TweetsUrls {
    private String url;
    /**
     * Taken from the tweet's indices array, the first value as start and the second as end.
     */
    private int indiceStart;
    private int indiceEnd;

    public TweetsUrls(String url, int indiceStart, int indiceEnd) {
        this.url = url;
        this.indiceStart = indiceStart;
        this.indiceEnd = indiceEnd;
    }

    public String getUrl() {
        return url;
    }

    public int getIndiceStart() {
        return indiceStart;
    }

    public int getIndiceEnd() {
        return indiceEnd;
    }
}
