// Stand-in for the YouTube Data API snippet, of a video and of a search result alike.
package com.google.api.services.youtube.model;

public class Snippet {
    private final String title;
    private final String channelTitle;
    private final ThumbnailDetails thumbnails;

    public Snippet(String title, String channelTitle, ThumbnailDetails thumbnails) {
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnails = thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public ThumbnailDetails getThumbnails() {
        return thumbnails;
    }
}
