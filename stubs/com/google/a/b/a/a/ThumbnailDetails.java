// Stand-in for the YouTube Data API set of thumbnails; only the default one is kept.
package com.google.a.b.a.a;

public class ThumbnailDetails {
    private final Thumbnail defaultThumbnail;

    public ThumbnailDetails(Thumbnail defaultThumbnail) {
        this.defaultThumbnail = defaultThumbnail;
    }

    // default
    public Thumbnail a() {
        return defaultThumbnail;
    }
}
