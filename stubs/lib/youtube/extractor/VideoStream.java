// Stand-in for the YouTube stream extractor's stream (a URL and its format).
package lib.youtube.extractor;

public class VideoStream {
    private final String url;
    private final StreamFormat format;

    public VideoStream(String url, StreamFormat format) {
        this.url = url;
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public StreamFormat getFormat() {
        return format;
    }
}
