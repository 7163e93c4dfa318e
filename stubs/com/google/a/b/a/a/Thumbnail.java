// Stand-in for the YouTube Data API thumbnail.
package com.google.a.b.a.a;

public class Thumbnail {
    private final String url;

    public Thumbnail(String url) {
        this.url = url;
    }

    // url
    public String a() {
        return url;
    }
}
