/*
 * Checks that favourites and named playlists, with their renames and deletions, come back after a
 * simulated restart. restart reinitialises Realm, clears the in-memory video index and syncs
 * AppState from the database again. describe turns each video into id|title|channel|thumbnail so
 * lists compare by content and order rather than by object identity.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.database.DatabaseManager;
import video.player.streamerfavorite77.playlist.Playlist;
import video.player.streamerfavorite77.playlist.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

    @Test
    public void foldersNamesAndPlaylistComeBackAfterARestart() throws Exception {
        TestSupport.startMain();
        // A copy, so later changes to AppState's chart list do not alter the videos used as
        // expectations.
        List<VideoItem> charts = new ArrayList<>(AppState.topChartVideos);
        charts.get(0).addToFavorites();
        charts.get(2).addToFavorites();
        charts.get(1).addToPlaylist("Road");
        charts.get(2).addToPlaylist("Road");
        // A playlist with no videos must also come back empty, which makes favoriteGroups Road and
        // Empty, two groups.
        Playlist.getOrCreate("Empty");

        restart();
        assertEquals(describe(charts.get(0), charts.get(2)), describe(AppState.playListVideos));
        assertEquals(describe(charts.get(1), charts.get(2)),
                describe(AppState.findGroup("Road").getVideos()));
        assertEquals(0, AppState.findGroup("Empty").getVideos().size());
        assertEquals(2, AppState.favoriteGroups.size());
    }

    @Test
    public void renamedRemovedAndUnlistedStayChangedAfterARestart() throws Exception {
        TestSupport.startMain();
        List<VideoItem> charts = new ArrayList<>(AppState.topChartVideos);
        charts.get(0).addToFavorites();
        charts.get(0).addToPlaylist("Road");
        charts.get(1).addToPlaylist("Gone");
        AppState.findGroup("Road").rename("Trip");
        AppState.findGroup("Gone").delete();
        // Toggling removes the favourite added above, so the favourite list is empty after the
        // restart; Gone is deleted and Road renamed, leaving one group, Trip.
        charts.get(0).toggleFavorite();

        restart();
        assertEquals(0, AppState.playListVideos.size());
        assertEquals(1, AppState.favoriteGroups.size());
        assertEquals(describe(charts.get(0)), describe(AppState.findGroup("Trip").getVideos()));
        assertEquals("Trip", VideoItem.getOrCreate(charts.get(0).getVideoId()).getPlaylistName());
        assertNull(AppState.findGroup("Road"));
    }

    private static void restart() {
        DatabaseManager.initRealm(RuntimeEnvironment.getApplication());
        // Clearing the index makes syncDatabase rebuild the videos from stored data instead of
        // reusing the objects already in memory.
        AppState.videoById.clear();
        AppState.syncDatabase();
    }

    private static List<String> describe(VideoItem... videos) {
        return describe(Arrays.asList(videos));
    }

    private static List<String> describe(List<VideoItem> videos) {
        List<String> out = new ArrayList<>();
        for (VideoItem v : videos) {
            out.add(v.getVideoId() + "|" + v.getTitle() + "|" + v.getChannelTitle() + "|" + v.getThumbnailUrl());
        }
        return out;
    }
}
