// Stand-in for the YouTube Data API resource id of a search result.
package com.google.a.b.a.a;

public class e_2 {
    private final String kind;
    private final String videoId;

    public e_2(String kind, String videoId) {
        this.kind = kind;
        this.videoId = videoId;
    }

    // kind
    public String a() {
        return kind;
    }

    // videoId
    public String e() {
        return videoId;
    }
}
