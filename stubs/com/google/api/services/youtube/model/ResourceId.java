// Stand-in for the YouTube Data API resource id of a search result.
package com.google.api.services.youtube.model;

public class ResourceId {
    private final String kind;
    private final String videoId;

    public ResourceId(String kind, String videoId) {
        this.kind = kind;
        this.videoId = videoId;
    }

    public String getKind() {
        return kind;
    }

    public String getVideoId() {
        return videoId;
    }
}
