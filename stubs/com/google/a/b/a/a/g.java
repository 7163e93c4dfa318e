// Stand-in for the YouTube Data API search result.
package com.google.a.b.a.a;

public class g {
    private final e_2 id;
    private final Snippet snippet;

    public g(e_2 id, Snippet snippet) {
        this.id = id;
        this.snippet = snippet;
    }

    // id
    public e_2 a() {
        return id;
    }

    // snippet
    public Snippet e() {
        return snippet;
    }
}
