// Stand-in for the YouTube Data API service (with its builder, search and videos collections),
// answering from the shipped catalog instead of the network.
package com.google.a.b.a;

import com.google.a.a.b.a.e_2;
import com.google.a.a.b.o;
import com.google.a.a.b.q;
import com.google.a.b.a.a.Snippet;
import com.google.a.b.a.a.Thumbnail;
import com.google.a.b.a.a.ThumbnailDetails;
import com.google.a.b.a.a.f_2;
import com.google.a.b.a.a.g;
import com.google.a.b.a.a.l;
import com.google.a.b.a.a.t;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.youtube.Catalog;

public class a_2 {
    // How many results the service gives when maxResults is not set.
    private static final long DEFAULT_MAX_RESULTS = 5;

    private final q requestInitializer;

    a_2(q requestInitializer) {
        this.requestInitializer = requestInitializer;
    }

    // search()
    public b_2 h() {
        return new b_2();
    }

    // videos()
    public c_2 i() {
        return new c_2();
    }

    // Each request goes through the initializer; the service refuses one without an API key.
    private void send(String key) throws IOException {
        requestInitializer.a(new o());
        if (key == null || key.isEmpty()) {
            throw new IOException("403 Forbidden: the request has no API key");
        }
    }

    private static Snippet snippet(Catalog.Video video) {
        return new Snippet(video.title, video.channelTitle,
                new ThumbnailDetails(new Thumbnail(video.thumbnailUrl)));
    }

    private static long limit(Long maxResults) {
        return maxResults != null ? maxResults : DEFAULT_MAX_RESULTS;
    }

    // Builder
    public static class a_3 {
        private final q requestInitializer;
        private String applicationName;

        public a_3(e_2 transport, com.google.a.a.c.a.a_2 jsonFactory, q requestInitializer) {
            this.requestInitializer = requestInitializer;
        }

        // setApplicationName
        public a_3 i(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        // build
        public a_2 a() {
            return new a_2(requestInitializer);
        }
    }

    // Search collection
    public class b_2 {
        // list(part); every answer holds the id and the snippet
        public a_3 a(String part) {
            return new a_3();
        }

        // Search list request
        public class a_3 {
            private String key;
            private String q;
            private String type;
            private String videoCategoryId;
            // Kept, not applied: every field these answers hold is in the mask the app sends.
            private String fields;
            private Long maxResults;

            // setKey
            public a_3 b(String key) {
                this.key = key;
                return this;
            }

            // setQ
            public a_3 d(String q) {
                this.q = q;
                return this;
            }

            // setType
            public a_3 c(String type) {
                this.type = type;
                return this;
            }

            // setVideoCategoryId
            public a_3 e(String videoCategoryId) {
                this.videoCategoryId = videoCategoryId;
                return this;
            }

            // setFields
            public a_3 a(String fields) {
                this.fields = fields;
                return this;
            }

            // setMaxResults
            public a_3 a(Long maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            // execute: videos whose title or channel holds every word of q, in catalog order.
            public f_2 e() throws IOException {
                send(key);
                List<g> items = new ArrayList<>();
                // The catalog holds only videos, so a type list without "video" finds nothing.
                if (type != null && !Arrays.asList(type.trim().split("\\s*,\\s*")).contains("video")) {
                    return new f_2(items);
                }
                String[] words = q == null ? new String[0]
                        : q.toLowerCase(Locale.ROOT).trim().split("\\s+");
                long limit = limit(maxResults);
                for (Catalog.Video video : Catalog.videos()) {
                    if (items.size() >= limit) {
                        break;
                    }
                    if (videoCategoryId != null && !videoCategoryId.equals(video.categoryId)) {
                        continue;
                    }
                    String text = (video.title + "\n" + video.channelTitle).toLowerCase(Locale.ROOT);
                    boolean matches = true;
                    for (String word : words) {
                        if (!text.contains(word)) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        items.add(new g(new com.google.a.b.a.a.e_2("youtube#video", video.id), snippet(video)));
                    }
                }
                return new f_2(items);
            }
        }
    }

    // Videos collection
    public class c_2 {
        // list(part); every answer holds the id and the snippet
        public a_3 a(String part) {
            return new a_3();
        }

        // Videos list request
        public class a_3 {
            private String key;
            private String videoCategoryId;
            private String regionCode;
            private String chart;
            private Long maxResults;

            // setKey
            public a_3 b(String key) {
                this.key = key;
                return this;
            }

            // setVideoCategoryId
            public a_3 d(String videoCategoryId) {
                this.videoCategoryId = videoCategoryId;
                return this;
            }

            // setRegionCode
            public a_3 c(String regionCode) {
                this.regionCode = regionCode;
                return this;
            }

            // setChart
            public a_3 e(String chart) {
                this.chart = chart;
                return this;
            }

            // setMaxResults
            public a_3 a(Long maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            // execute: the most viewed videos of the category in the region (any region when unset).
            public t e() throws IOException {
                send(key);
                if (!"mostPopular".equals(chart)) {
                    throw new IOException("400 Bad Request: unsupported chart " + chart);
                }
                List<Catalog.Video> found = new ArrayList<>();
                for (Catalog.Video video : Catalog.videos()) {
                    if ((videoCategoryId == null || videoCategoryId.equals(video.categoryId))
                            && (regionCode == null || video.regions.contains(regionCode))) {
                        found.add(video);
                    }
                }
                found.sort(Comparator.comparingLong((Catalog.Video video) -> video.viewCount).reversed());
                List<l> items = new ArrayList<>();
                long limit = limit(maxResults);
                for (Catalog.Video video : found) {
                    if (items.size() >= limit) {
                        break;
                    }
                    items.add(new l("youtube#video", video.id, snippet(video)));
                }
                return new t(items);
            }
        }
    }
}
