/*
 * Robolectric tests of the main screen: startup layout, drawer and tabs with the overlay
 * permission request, loading the top charts and reloading them on swipe, sharing the app from the
 * drawer, and how NativeAdVideoAdapter places ad rows among video rows. Much of the state lives in
 * AppState statics, so tests set and then reset the fields they change, such as countryCode and
 * adRowInterval.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.adapter.NativeAdVideoAdapter;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void appStartShowsMainScreenAndAsksForOverlay() throws Exception {
        // With overlay permission denied, startup should send the user to the overlay settings
        // screen for this package.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = TestSupport.startMain();
        // Startup must have opened AppState.realm.
        assertNotNull(AppState.realm);
        // Masking the display options with DISPLAY_SHOW_TITLE gives 0, so the toolbar shows no
        // title.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View toggle = null;
        // The drawer toggle is taken to be the first ImageButton child of the toolbar.
        for (int i = 0; toggle == null; i++) {
            toggle = activity.toolbar.getChildAt(i) instanceof ImageButton ? activity.toolbar.getChildAt(i) : null;
        }
        // Each click toggles the drawer, and settle runs the animation before its state is
        // checked.
        toggle.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        toggle.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        int[] icons = {R.drawable.topcharttabicon, R.drawable.favoritestabicon, R.drawable.playlisttabicon};
        for (int i = 0; i < 3; i++) {
            ImageView icon = activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.imagetab);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The banner container's first child should be a Facebook AdView.
        assertTrue(((ViewGroup) activity.findViewById(R.id.faceBannerContainerMain)).getChildAt(0) instanceof AdView);

        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:video.player.streamerfavorite77", ask.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // Once permission is granted, a fresh start asks for nothing.
        assertNull(shadowOf(TestSupport.startMain()).getNextStartedActivity());
    }

    @Test
    public void topChartsLoadForCountryAndSwipeReloads() throws Exception {
        AppState.countryCode = null;
        // AsyncTask work runs inline on the calling thread, so the chart load finishes during
        // startup; with countryCode null, the load must leave it null.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = TestSupport.startMain();
        assertNull(AppState.countryCode);
        ListView list = activity.findViewById(R.id.topChartsListView);
        Adapter adapter = list.getAdapter();
        // Startup should fill the list with 8 rows, the first showing the expected title and
        // channel.
        assertEquals(8, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("Golden Hour Anthem", text(row, R.id.music_title));
        assertEquals("Marlow & The Tides", text(row, R.id.channel_name));
        // Idling lets the first row's thumbnail arrive.
        TestSupport.idle();
        assertNotNull(((VideoItem) adapter.getItem(0)).getThumbnail());
        assertTrue(TestSupport.downloadsOfAFailingThumbnail((VideoItem) adapter.getItem(0),
                ((NativeAdVideoAdapter) adapter)::notifyDataSetChanged) < 5);

        // Setting FR and calling the swipe listener read from SwipeRefreshLayout's private
        // mListener field reloads without a gesture; this load yields no videos, so the list
        // empties and a toast asks the user to try again.
        AppState.countryCode = "FR";
        SwipeRefreshLayout swipe = activity.findViewById(R.id.topChartsSwipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestSupport.waitForCharts();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("There is no available video, swipe down and try again.", ShadowToast.getTextOfLatestToast());
        // Reset because AppState statics are shared with later tests.
        AppState.countryCode = null;
    }

    @Test
    public void shareAppFromDrawerSendsStoreLink() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = TestSupport.startMain();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.left_bar_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the Play Store link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=video.player.streamerfavorite77"));
    }

    @Test
    public void rowsAroundAdSlotsMapToVideos() {
        int saved = AppState.adRowInterval;
        // With an interval of 5, rows 4 and 9 are ad slots, so 10 videos fill 12 rows; ad rows
        // have no music_title view, which gives the nulls below.
        AppState.adRowInterval = 5;
        NativeAdVideoAdapter adapter = new NativeAdVideoAdapter(Robolectric.buildActivity(Activity.class).get());
        List<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            videos.add(VideoItem.getOrCreate("adRow" + i));
            videos.get(i).setTitle("T" + i);
            videos.get(i).setThumbnail(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
        adapter.setVideos(videos);
        assertEquals(12, adapter.getCount());
        String[] rows = {"T0", "T1", "T2", "T3", null, "T4", "T5", "T6", "T7", null, "T8", "T9"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(adapter.getView(i, null, null), R.id.music_title));
        }
        // Row 5 is the first row after the ad at 4, so its click plays the video at index 4 (T4):
        // five rows above it minus one ad row.
        adapter.getView(5, null, null).findViewById(R.id.staticItemRootView).performClick();
        // The popup receives the very list the adapter was given.
        assertSame(videos, AppState.popupVideos);
        assertEquals(4, AppState.popupPosition);
        // Restored so later tests see the usual interval.
        AppState.adRowInterval = saved;
    }

    /**
     * Steps the main looper in twenty 50 ms slices (one second in all), calling computeScroll
     * after each to advance the drawer's scroll until the open or close finishes.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        TestSupport.idle();
    }

    /**
     * Returns null when the row has no such view, as in ad rows.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
