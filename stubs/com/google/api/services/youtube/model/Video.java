// Stand-in for the YouTube Data API video resource.
package com.google.api.services.youtube.model;

public class Video {
    private final String kind;
    private final String id;
    private final Snippet snippet;

    /**
     * Built whole here, while the real model class has a no-argument constructor and is filled
     * through setters.
     */
    public Video(String kind, String id, Snippet snippet) {
        this.kind = kind;
        this.id = id;
        this.snippet = snippet;
    }

    public String getKind() {
        return kind;
    }

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
