// Stand-in for the YouTube Data API video list response.
package com.google.api.services.youtube.model;

import java.util.List;

public class VideoListResponse {
    private final List<Video> items;

    public VideoListResponse(List<Video> items) {
        this.items = items;
    }

    public List<Video> getItems() {
        return items;
    }
}
