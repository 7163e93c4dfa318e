// Stand-in for the YouTube Data API search list response.
package com.google.a.b.a.a;

import java.util.List;

public class f_2 {
    private final List<g> items;

    public f_2(List<g> items) {
        this.items = items;
    }

    // items
    public List<g> a() {
        return items;
    }
}
