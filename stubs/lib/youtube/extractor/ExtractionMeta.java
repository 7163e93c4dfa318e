// Stand-in for the YouTube stream extractor's video metadata.
package lib.youtube.extractor;

public class ExtractionMeta {
    private final String videoId;

    public ExtractionMeta(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
