// Stand-in for the YouTube Data API search result.
package com.google.api.services.youtube.model;

public class SearchResult {
    private final ResourceId id;
    private final Snippet snippet;

    public SearchResult(ResourceId id, Snippet snippet) {
        this.id = id;
        this.snippet = snippet;
    }

    public ResourceId getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
