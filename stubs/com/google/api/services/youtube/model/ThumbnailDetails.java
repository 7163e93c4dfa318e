// Stand-in for the YouTube Data API set of thumbnails; only the default one is kept.
package com.google.api.services.youtube.model;

public class ThumbnailDetails {
    private final Thumbnail defaultThumbnail;

    public ThumbnailDetails(Thumbnail defaultThumbnail) {
        this.defaultThumbnail = defaultThumbnail;
    }

    public Thumbnail getDefault() {
        return defaultThumbnail;
    }
}
