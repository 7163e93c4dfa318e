// Stand-in for the YouTube stream extractor's stream format.
package lib.youtube.extractor;

public class StreamFormat {
    private final int height;
    private final String extension;
    private final int itag;

    public StreamFormat(int height, String extension, int itag) {
        this.height = height;
        this.extension = extension;
        this.itag = itag;
    }

    // height in pixels, 0 for audio only
    public int getHeight() {
        return height;
    }

    // file extension, such as "mp4" or "webm"
    public String getExtension() {
        return extension;
    }

    public int getItag() {
        return itag;
    }
}
