// Stand-in for the YouTube stream extractor: looks the watch URL's video up in the shipped
// catalog instead of fetching its page.
package lib.youtube.extractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.youtube.Catalog;

public abstract class UrlExtractor {
    private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([^&#]*)");

    public UrlExtractor(Context context) {
    }

    // Called on the main thread; streams (keyed by itag) is null for a video that is not known.
    protected abstract void onExtractionComplete(SparseArray<VideoStream> streams, ExtractionMeta meta);

    // The two flags are accepted and ignored.
    public void extract(String watchUrl, boolean first, boolean second) {
        Matcher matcher = VIDEO_ID.matcher(watchUrl);
        final String videoId = matcher.find() ? matcher.group(1) : null;
        Catalog.Video video = Catalog.find(videoId);
        final SparseArray<VideoStream> streams;
        if (video == null) {
            streams = null;
        } else {
            streams = new SparseArray<>();
            for (Catalog.Stream stream : video.streams) {
                streams.put(stream.itag, new VideoStream(stream.url,
                        new StreamFormat(stream.height, stream.extension, stream.itag)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onExtractionComplete(streams, new ExtractionMeta(videoId));
            }
        });
    }
}
