// Stand-in for the YouTube Data API search list response.
package com.google.api.services.youtube.model;

import java.util.List;

public class SearchListResponse {
    private final List<SearchResult> items;

    public SearchListResponse(List<SearchResult> items) {
        this.items = items;
    }

    public List<SearchResult> getItems() {
        return items;
    }
}
