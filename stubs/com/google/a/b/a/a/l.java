// Stand-in for the YouTube Data API video resource.
package com.google.a.b.a.a;

public class l {
    private final String kind;
    private final String id;
    private final Snippet snippet;

    public l(String kind, String id, Snippet snippet) {
        this.kind = kind;
        this.id = id;
        this.snippet = snippet;
    }

    // kind
    public String e() {
        return kind;
    }

    // id
    public String a() {
        return id;
    }

    // snippet
    public Snippet f() {
        return snippet;
    }
}
