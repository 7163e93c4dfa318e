package video.player.streamerfavorite77.youtube;

import lib.youtube.extractor.VideoStream;

import android.util.SparseArray;

import com.google.a.a.b.a.e_2;
import com.google.a.a.b.o;
import com.google.a.a.b.q;
import com.google.a.b.a.a.f_2;
import com.google.a.b.a.a.g;
import com.google.a.b.a.a.l;
import com.google.a.b.a.a.t;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import video.player.streamerfavorite77.playlist.VideoItem;

/**
 * Until init runs, youtubeService is null; both searches then land in their catch and return an
 * empty list.
 */
public class YoutubeSearch {
    public static com.google.a.b.a.a_2 youtubeService;
    public static String apiKey;
    /**
     * Passed as the Long argument in both searches.
     */
    private static Long maxResults = 50L;

    public static void init(String apiKey){
         youtubeService = new com.google.a.b.a.a_2.a_3(new e_2(), new com.google.a.a.c.a.a_2(), new q() {
            // Requests need no extra initialization.
            @Override
            public void a(o request) throws IOException {
            }
        }).i("YoutubeStream").a();

        YoutubeSearch.apiKey = apiKey;
    }

    // Picks the mp4 stream with the lowest format value among those with a positive first format value.
    public static String pickMp4Url(SparseArray<VideoStream> videoStreams) {
        // l holds the lowest value seen so far; starting at Integer.MAX_VALUE lets the first match
        // win. Returns null for an empty array or when nothing matches. Example: mp4 streams with
        // values 5 and 3 yield the URL of the 3 one.
        int item = 0;
        int l = Integer.MAX_VALUE;
        String downloadUrl = null;
        while (item < videoStreams.size()) {
            VideoStream foundStream = videoStreams.valueAt(item);
            if(foundStream.b().a() > 0) {
                if (foundStream.b().b().equals("mp4")){
                    if (foundStream.b().c() < l) {
                        l = foundStream.b().c();
                        downloadUrl = foundStream.a();
                    }
                }
            }
            item++;
        }
        return downloadUrl;
    }

    /**
     * Synchronized, so only one call runs at a time. Any failure is printed and gives an empty
     * list, never null.
     */
    public static synchronized List<VideoItem> searchMostPopular(String countryName) {
        List<l> videoList = null;
        List<VideoItem> videos = new ArrayList<>();
        try {
            com.google.a.b.a.a_2.c_2.a_3 search = youtubeService.i().a("snippet");
            search.b(apiKey);
            search.d("10");
            search.c(countryName);
            search.e("mostPopular");
            search.a(maxResults);
            t response = (t) search.e();
            videoList = response.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(videoList != null) {
            for (l item : videoList) {
                if(item.e().equals("youtube#video")) {
                    // getOrCreate reuses an existing VideoItem, so these setters overwrite the
                    // instance already held by playlists.
                    VideoItem videoItem = VideoItem.getOrCreate(item.a());
                    videoItem.setTitle(item.f().f());
                    videoItem.setChannelTitle(item.f().a());
                    videoItem.setThumbnailUrl(item.f().e().a().a());
                    videos.add(videoItem);
                }
            }
        }
        return videos;
    }

    public static List<VideoItem> searchVideos(String query, boolean limitResults) {
        List<g> videoList = null;
        List<VideoItem> videos = new ArrayList<>();
        try {
            com.google.a.b.a.a_2.b_2.a_3 search = youtubeService.h().a("id,snippet");
            search.b(apiKey);
            search.d(query);
            search.c("video");
            if(limitResults) {
                search.e("10");
            }
            // This field mask lists exactly the parts read below. Reading another field means
            // adding its path here, or it is absent from the response.
            search.a("items(id/kind,id/videoId,snippet/title,snippet/channelTitle,snippet/thumbnails/default/url)");
            search.a(maxResults);
            f_2 response = (f_2) search.e();
            videoList = response.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(videoList != null) {
            for (g item : videoList) {
                com.google.a.b.a.a.e_2 id = item.a();
                if(id.a().equals("youtube#video")) {
                    VideoItem videoItem = VideoItem.getOrCreate(id.e());
                    videoItem.setTitle(item.e().f());
                    videoItem.setChannelTitle(item.e().a());
                    videoItem.setThumbnailUrl(item.e().e().a().a());
                    videos.add(videoItem);
                }
            }
        }
        return videos;
    }

}
