// Stand-in for the YouTube Data API thumbnail.
package com.google.api.services.youtube.model;

public class Thumbnail {
    private final String url;

    public Thumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
