// Stand-in for the YouTube Data API snippet, of a video and of a search result alike.
package com.google.a.b.a.a;

public class Snippet {
    private final String title;
    private final String channelTitle;
    private final ThumbnailDetails thumbnails;

    public Snippet(String title, String channelTitle, ThumbnailDetails thumbnails) {
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnails = thumbnails;
    }

    // title
    public String f() {
        return title;
    }

    // channelTitle
    public String a() {
        return channelTitle;
    }

    // thumbnails
    public ThumbnailDetails e() {
        return thumbnails;
    }
}
