// Stand-in for the YouTube Data API service (with its builder, search and videos collections),
// answering from the shipped catalog instead of the network.
package com.google.api.services.youtube;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Snippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import lib.youtube.Catalog;

public class YouTube {
    // How many results the service gives when maxResults is not set.
    private static final long DEFAULT_MAX_RESULTS = 5;

    private final HttpRequestInitializer requestInitializer;

    YouTube(HttpRequestInitializer requestInitializer) {
        this.requestInitializer = requestInitializer;
    }

    public Search search() {
        return new Search();
    }

    public Videos videos() {
        return new Videos();
    }

    // Each request goes through the initializer; the service refuses one without an API key.
    private void send(String key) throws IOException {
        // The initializer gets an empty request with nothing on it to read or set, unlike the real
        // client, whose initializer can set headers and timeouts on the request it sends.
        requestInitializer.initialize(new HttpRequest());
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

    public static class Builder {
        private final HttpRequestInitializer requestInitializer;
        private String applicationName;

        /**
         * The transport and JSON factory are ignored in this stub, while the real builder uses
         * them to send requests and parse answers.
         */
        public Builder(NetHttpTransport transport, JacksonFactory jsonFactory, HttpRequestInitializer requestInitializer) {
            this.requestInitializer = requestInitializer;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        /**
         * The application name is kept but never reaches the service, whereas the real client puts
         * it in the request's user agent.
         */
        public YouTube build() {
            return new YouTube(requestInitializer);
        }
    }

    public class Search {
        // Every answer holds the id and the snippet, whatever the part.
        public List list(String part) {
            return new List();
        }

        public class List {
            private String key;
            private String q;
            private String type;
            private String videoCategoryId;
            // Kept, not applied: every field these answers hold is in the mask the app sends.
            private String fields;
            private Long maxResults;

            public List setKey(String key) {
                this.key = key;
                return this;
            }

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setType(String type) {
                this.type = type;
                return this;
            }

            public List setVideoCategoryId(String videoCategoryId) {
                this.videoCategoryId = videoCategoryId;
                return this;
            }

            public List setFields(String fields) {
                this.fields = fields;
                return this;
            }

            public List setMaxResults(Long maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            // Videos whose title or channel holds every word of q, in catalog order.
            public SearchListResponse execute() throws IOException {
                send(key);
                java.util.List<SearchResult> items = new ArrayList<>();
                // The catalog holds only videos, so a type list without "video" finds nothing.
                if (type != null && !Arrays.asList(type.trim().split("\\s*,\\s*")).contains("video")) {
                    return new SearchListResponse(items);
                }
                String[] words = q == null ? new String[0]
                        : q.toLowerCase(Locale.ROOT).trim().split("\\s+");
                long limit = limit(maxResults);
                for (Catalog.Video video : Catalog.videos()) {
                    if (items.size() >= limit) {
                        break;
                    }
                    // This stub applies a category whatever the type, while the real service
                    // rejects videoCategoryId unless type is set to video.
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
                        items.add(new SearchResult(new ResourceId("youtube#video", video.id), snippet(video)));
                    }
                }
                return new SearchListResponse(items);
            }
        }
    }

    public class Videos {
        // Every answer holds the id and the snippet, whatever the part.
        public List list(String part) {
            return new List();
        }

        public class List {
            private String key;
            private String videoCategoryId;
            private String regionCode;
            private String chart;
            private Long maxResults;

            public List setKey(String key) {
                this.key = key;
                return this;
            }

            public List setVideoCategoryId(String videoCategoryId) {
                this.videoCategoryId = videoCategoryId;
                return this;
            }

            public List setRegionCode(String regionCode) {
                this.regionCode = regionCode;
                return this;
            }

            public List setChart(String chart) {
                this.chart = chart;
                return this;
            }

            public List setMaxResults(Long maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            // The most viewed videos of the category in the region (any region when unset).
            public VideoListResponse execute() throws IOException {
                send(key);
                if (!"mostPopular".equals(chart)) {
                    throw new IOException("400 Bad Request: unsupported chart " + chart);
                }
                java.util.List<Catalog.Video> found = new ArrayList<>();
                for (Catalog.Video video : Catalog.videos()) {
                    if ((videoCategoryId == null || videoCategoryId.equals(video.categoryId))
                            && (regionCode == null || video.regions.contains(regionCode))) {
                        found.add(video);
                    }
                }
                found.sort(Comparator.comparingLong((Catalog.Video video) -> video.viewCount).reversed());
                java.util.List<Video> items = new ArrayList<>();
                long limit = limit(maxResults);
                for (Catalog.Video video : found) {
                    if (items.size() >= limit) {
                        break;
                    }
                    items.add(new Video("youtube#video", video.id, snippet(video)));
                }
                return new VideoListResponse(items);
            }
        }
    }
}
