// Stand-in for the YouTube Data API video list response.
package com.google.a.b.a.a;

import java.util.List;

public class t {
    private final List<l> items;

    public t(List<l> items) {
        this.items = items;
    }

    // items
    public List<l> a() {
        return items;
    }
}
