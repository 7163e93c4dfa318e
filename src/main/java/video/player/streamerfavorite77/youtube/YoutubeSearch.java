/*
 * Queries the YouTube Data API and turns the results into shared VideoItem objects. init builds
 * the client and stores the key, and must run before either search. If it has not run, the failed
 * call is caught and an empty list comes back. Both searches request up to maxResults items in a
 * single page and keep only entries of kind youtube#video. They fill in the title, channel and
 * default thumbnail URL through VideoItem.getOrCreate, so repeated results update the same objects
 * used by favorites and playlists. pickMp4Url is separate and chooses one stream URL from a set of
 * extracted streams.
 */
package video.player.streamerfavorite77.youtube;

import lib.youtube.extractor.VideoStream;

import android.util.SparseArray;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import video.player.streamerfavorite77.playlist.VideoItem;

public class YoutubeSearch {
    public static YouTube youtubeService;
    public static String apiKey;
    /**
     * Single page size for both searches; no further pages are requested, so at most 50 results
     * come back.
     */
    private static Long maxResults = 50L;

    public static void init(String apiKey){
         youtubeService = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            // Requests need no extra initialization.
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName("YoutubeStream").build();

        YoutubeSearch.apiKey = apiKey;
    }

    // Picks the mp4 stream with the lowest itag among those with a positive height.
    public static String pickMp4Url(SparseArray<VideoStream> videoStreams) {
        // lowestItag holds the lowest itag seen so far; starting at Integer.MAX_VALUE lets the first
        // match win. Returns null for an empty array or when nothing matches. Example: mp4 streams
        // with itags 5 and 3 yield the URL of the 3 one.
        int item = 0;
        int lowestItag = Integer.MAX_VALUE;
        String downloadUrl = null;
        while (item < videoStreams.size()) {
            VideoStream foundStream = videoStreams.valueAt(item);
            if(foundStream.getFormat().getHeight() > 0) {
                if (foundStream.getFormat().getExtension().equals("mp4")){
                    // Strict less-than keeps the first stream in array order when two streams
                    // share an itag.
                    if (foundStream.getFormat().getItag() < lowestItag) {
                        lowestItag = foundStream.getFormat().getItag();
                        downloadUrl = foundStream.getUrl();
                    }
                }
            }
            item++;
        }
        return downloadUrl;
    }

    /**
     * Synchronized, so concurrent chart requests run one at a time; searchVideos is not
     * synchronized.
     */
    public static synchronized List<VideoItem> searchMostPopular(String regionCode) {
        List<Video> videoList = null;
        List<VideoItem> videos = new ArrayList<>();
        try {
            YouTube.Videos.List search = youtubeService.videos().list("snippet");
            search.setKey(apiKey);
            search.setVideoCategoryId("10");
            search.setRegionCode(regionCode);
            search.setChart("mostPopular");
            search.setMaxResults(maxResults);
            VideoListResponse response = search.execute();
            videoList = response.getItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(videoList != null) {
            for (Video item : videoList) {
                if(item.getKind().equals("youtube#video")) {
                    // Existing VideoItem instances are reused, and their title, channel and
                    // thumbnail URL are overwritten with the latest values.
                    VideoItem videoItem = VideoItem.getOrCreate(item.getId());
                    videoItem.setTitle(item.getSnippet().getTitle());
                    videoItem.setChannelTitle(item.getSnippet().getChannelTitle());
                    videoItem.setThumbnailUrl(item.getSnippet().getThumbnails().getDefault().getUrl());
                    videos.add(videoItem);
                }
            }
        }
        return videos;
    }

    public static List<VideoItem> searchVideos(String query, boolean limitResults) {
        List<SearchResult> videoList = null;
        List<VideoItem> videos = new ArrayList<>();
        try {
            YouTube.Search.List search = youtubeService.search().list("id,snippet");
            search.setKey(apiKey);
            search.setQ(query);
            search.setType("video");
            // The category filter is added only when limitResults is true; otherwise any video
            // matches.
            if(limitResults) {
                search.setVideoCategoryId("10");
            }
            // The field mask limits the response to the values read below; any field read outside
            // it comes back absent.
            search.setFields("items(id/kind,id/videoId,snippet/title,snippet/channelTitle,snippet/thumbnails/default/url)");
            search.setMaxResults(maxResults);
            SearchListResponse response = search.execute();
            videoList = response.getItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(videoList != null) {
            for (SearchResult item : videoList) {
                ResourceId id = item.getId();
                // Only results whose id kind is youtube#video become items, even though the
                // request already sets type video.
                if(id.getKind().equals("youtube#video")) {
                    VideoItem videoItem = VideoItem.getOrCreate(id.getVideoId());
                    videoItem.setTitle(item.getSnippet().getTitle());
                    videoItem.setChannelTitle(item.getSnippet().getChannelTitle());
                    videoItem.setThumbnailUrl(item.getSnippet().getThumbnails().getDefault().getUrl());
                    videos.add(videoItem);
                }
            }
        }
        return videos;
    }

}
