/*
 * Covers search from the toolbar box to SearchActivity's results, the music-only toggle, and which
 * stream YoutubeSearch.pickMp4Url picks.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import lib.youtube.extractor.StreamFormat;
import lib.youtube.extractor.VideoStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Activities.SearchActivity;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.youtube.YoutubeSearch;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchBoxOpensResultsAndOnlyMusicFlips() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = TestSupport.startMain();
        SearchView box = (SearchView) main.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Takes the listener from the private field so empty and blank queries can be submitted
        // directly; neither may start an activity.
        SearchView.OnQueryTextListener submit = ReflectionHelpers.getField(box, "mOnQueryChangeListener");
        submit.onQueryTextSubmit("");
        submit.onQueryTextSubmit("   ");
        assertNull(shadowOf(main).getNextStartedActivity());

        box.setQuery("night drive", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // With the music filter off, all 4 results show; toggling only-music shows 2 and toggling
        // again restores 4.
        AppState.musicOnlyFilter = false;
        // Runs AsyncTasks inline, so the search has finished once setup and idling return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Search: night drive", ((TextView) search.findViewById(R.id.searchActivtyTitle)).getText().toString());
        ListView results = search.findViewById(R.id.search_result_listView);
        assertEquals(4, results.getAdapter().getCount());
        // The banner container's first child must be an ad view.
        assertTrue(((ViewGroup) search.findViewById(R.id.faceBannerContainerSearch)).getChildAt(0) instanceof AdView);

        MenuItem onlyMusic = ((Toolbar) search.findViewById(R.id.search_toolbar_top)).getMenu()
                .findItem(R.id.action_onlymusic);
        search.onOptionsItemSelected(onlyMusic);
        TestSupport.idle();
        assertEquals(2, results.getAdapter().getCount());
        search.onOptionsItemSelected(onlyMusic);
        TestSupport.idle();
        assertEquals(4, results.getAdapter().getCount());
    }

    @Test
    public void pickMp4UrlTakesVideoMp4WithLowestItag() {
        // Only itags 140, 22, 18 and 5 are mp4; 140 and 5 have height 0, which leaves 22 and 18,
        // and 18, the lower itag, wins.
        SparseArray<VideoStream> streams = new SparseArray<>();
        streams.put(0, stream(140, "mp4", 0));
        streams.put(1, stream(43, "webm", 360));
        streams.put(2, stream(22, "mp4", 720));
        streams.put(3, stream(18, "mp4", 360));
        streams.put(4, stream(17, "3gp", 144));
        streams.put(5, stream(5, "mp4", 0));
        assertEquals("u18", YoutubeSearch.pickMp4Url(streams));
    }

    private static VideoStream stream(int itag, String extension, int height) {
        // The URL is "u" plus the itag, so the result names the chosen stream.
        return new VideoStream("u" + itag, new StreamFormat(height, extension, itag));
    }
}
