// Not a stand-in itself: reads the catalog (youtube/catalog.json on the class path) that the
// YouTube Data API and stream extractor stand-ins answer from.
package lib.youtube;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Catalog {
    private static final String FOLDER = "/youtube/";
    private static final String STREAM_HOST = "https://streams.example.invalid/";

    private static List<Video> videos;

    private Catalog() {
    }

    public static final class Video {
        public final String id;
        public final String title;
        public final String channelTitle;
        public final String categoryId;
        public final List<String> regions;
        public final long viewCount;
        public final String thumbnailUrl;
        public final List<Stream> streams;

        Video(String id, String title, String channelTitle, String categoryId, List<String> regions,
                long viewCount, String thumbnailUrl, List<Stream> streams) {
            this.id = id;
            this.title = title;
            this.channelTitle = channelTitle;
            this.categoryId = categoryId;
            this.regions = regions;
            this.viewCount = viewCount;
            this.thumbnailUrl = thumbnailUrl;
            this.streams = streams;
        }
    }

    public static final class Stream {
        public final int itag;
        public final String extension;
        // 0 for audio only
        public final int height;
        public final String url;

        Stream(int itag, String extension, int height, String url) {
            this.itag = itag;
            this.extension = extension;
            this.height = height;
            this.url = url;
        }
    }

    // All videos in catalog order, read on first use.
    public static synchronized List<Video> videos() {
        if (videos == null) {
            try {
                videos = read(new JSONObject(text(FOLDER + "catalog.json")));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read the YouTube catalog", e);
            }
        }
        return videos;
    }

    // The video with this id, or null.
    public static Video find(String id) {
        for (Video video : videos()) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    private static List<Video> read(JSONObject catalog) throws IOException, JSONException {
        JSONArray items = catalog.getJSONArray("videos");
        List<Video> result = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String id = item.getString("id");

            JSONArray regionArray = item.getJSONArray("regions");
            List<String> regions = new ArrayList<>();
            for (int j = 0; j < regionArray.length(); j++) {
                regions.add(regionArray.getString(j));
            }

            JSONArray streamArray = item.getJSONArray("streams");
            List<Stream> streams = new ArrayList<>();
            for (int j = 0; j < streamArray.length(); j++) {
                JSONObject stream = streamArray.getJSONObject(j);
                int itag = stream.getInt("itag");
                String extension = stream.getString("ext");
                streams.add(new Stream(itag, extension, stream.getInt("height"),
                        STREAM_HOST + id + "/" + itag + "." + extension));
            }

            result.add(new Video(id, item.getString("title"), item.getString("channelTitle"),
                    item.getString("categoryId"), Collections.unmodifiableList(regions),
                    item.getLong("viewCount"), resource(FOLDER + item.getString("thumbnail")).toString(),
                    Collections.unmodifiableList(streams)));
        }
        return Collections.unmodifiableList(result);
    }

    private static URL resource(String path) throws IOException {
        URL url = Catalog.class.getResource(path);
        if (url == null) {
            throw new IOException("missing resource " + path);
        }
        return url;
    }

    private static String text(String path) throws IOException {
        try (InputStream in = resource(path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
