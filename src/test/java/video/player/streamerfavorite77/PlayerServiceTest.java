/*
 * Drives the popup player service under Robolectric. Each test starts MainActivity through
 * TestSupport, then taps a chart row, which makes MainActivity start the service. runStart builds
 * the service once and feeds each started intent to it through the same ServiceController. The
 * popup is found among the views held by the shadow window manager, and the helpers read its
 * widgets, its overflow menu and the VideoView shadow's state. AppState (stream URL cache,
 * autoPlay, popup size) is shared across tests, so tests that change cache entries remove them
 * again.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Activities.TransparentActivity;
import video.player.streamerfavorite77.Services.ShowPopupWindowService;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * Share text and view URI expected for the video in chart row 1; the stream-cache key used by
     * the tests is the ID in this address.
     */
    private static final String NIGHT_DRIVE = "https://www.youtube.com/watch?v=Nd7rV2xQk0A";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Created on the first start only, so later row taps and the back-press restart reach the same
     * service instance.
     */
    private ServiceController<ShowPopupWindowService> player;
    /**
     * Chart titles in chart order, filled before the first tap; current() maps the shown title to
     * its index here, so a title not in the list gives -1 and a duplicate gives its first
     * position.
     */
    private final List<String> titles = new ArrayList<>();

    /**
     * Closes a popup that is still open so its window does not stay in the window manager for the
     * next test; tests that already closed it get null from popup() and skip this.
     */
    @After
    public void closePlayer() {
        if (popup() != null) {
            click(R.id.popup_cancel_button);
        }
    }

    private void playChartRow(int row) throws Exception {
        main = TestSupport.startMain();
        // Drops activities started during MainActivity's launch, so later getNextStartedActivity
        // checks see only what the popup starts.
        shadowOf(app).clearNextStartedActivities();
        for (VideoItem video : AppState.topChartVideos) {
            titles.add(video.getTitle());
        }
        ListView list = main.findViewById(R.id.topChartsListView);
        tapRow(list, row);
    }

    private void tapRow(ListView list, int row) {
        // Builds a fresh row view from the adapter and clicks its root view, which starts the
        // service; runStart then delivers that intent.
        list.getAdapter().getView(row, null, list).findViewById(R.id.staticItemRootView).performClick();
        runStart();
    }

    private void runStart() {
        // The intent most recently started as a service by the application; the row click must
        // have produced one.
        Intent intent = shadowOf(app).getNextStartedService();
        if (player == null) {
            player = Robolectric.buildService(ShowPopupWindowService.class, intent).create();
        }
        // Every call through here uses start id 1; the back-press test passes 2 itself.
        player.withIntent(intent).startCommand(0, 1);
    }

    private View popup() {
        View found = null;
        // Keeps the last window view that contains the video view, so if more than one such window
        // is attached the one added latest is used; null means no popup is showing.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.videoViewPlayer) != null) {
                found = view;
            }
        }
        return found;
    }

    private String text(int id) {
        return ((TextView) popup().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        popup().findViewById(id).performClick();
    }

    private ListView rows() {
        return popup().findViewById(R.id.player_listview);
    }

    private VideoView video() {
        return popup().findViewById(R.id.videoViewPlayer);
    }

    private int state() {
        return shadowOf(video()).getCurrentVideoState();
    }

    private int current() {
        // E.g. a title of "Night Drive - Synthwave Mix", at index 1 of titles, gives 1.
        return titles.indexOf(text(R.id.player_title));
    }

    private int background(int row) {
        // Assumes the row background is a ColorDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((ColorDrawable) rows().getAdapter().getView(row, null, rows()).getBackground()).getColor();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; the coordinates of the DOWN, MOVE and UP events a
        // test sends decide whether the popup treats them as a drag or a tap.
        popup().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private PopupMenu menu() {
        click(R.id.overflow_button);
        // Each click on the overflow button shows a new PopupMenu, and the shadow hands back the
        // latest one.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int id) {
        // Calls the item listener directly, so a menu object from an earlier menu() call can still
        // be used after it has closed.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void rowTapPlaysTheVideoInThePopupAndCachesItsStream() throws Exception {
        // With the entry removed, the row tap has to resolve the stream, and the expected URL
        // below is what that resolution stores and plays.
        AppState.streamUrlCache.remove("Nd7rV2xQk0A");
        playChartRow(1);

        assertEquals("Night Drive - Synthwave Mix", text(R.id.player_title));
        assertEquals("Neon Arcade Records", text(R.id.player_channel_name));
        assertEquals(titles.size(), rows().getAdapter().getCount());
        // Only the playing row, 1, carries the clicked-item colour; row 0 must not.
        int highlight = main.getResources().getColor(R.color.playerClickedItemBackground);
        assertEquals(highlight, background(1));
        assertNotEquals(highlight, background(0));
        String url = "https://streams.example.invalid/Nd7rV2xQk0A/18.mp4";
        assertEquals(url, AppState.streamUrlCache.get("Nd7rV2xQk0A"));
        assertEquals(url, shadowOf(video()).getVideoURIString());
        assertEquals(ShadowVideoView.START, state());

        // A second tap on the same row must play the cached URL rather than resolve again; the
        // entry is removed afterwards so other tests resolve afresh.
        AppState.streamUrlCache.put("Nd7rV2xQk0A", "https://cached.invalid/night.mp4");
        tapRow(rows(), 1);
        assertEquals("https://cached.invalid/night.mp4", shadowOf(video()).getVideoURIString());
        AppState.streamUrlCache.remove("Nd7rV2xQk0A");
    }

    @Test
    public void startWithoutAPlaylistClosesWithAMessageAlsoWhenRestartedWithoutAnIntent() {
        // No popup playlist and a null intent: the service must show the problem toast, add no
        // window and stop itself.
        AppState.popupVideos = null;
        ShowPopupWindowService service = Robolectric.buildService(ShowPopupWindowService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertEquals("There is a problem, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aStreamThatArrivesAfterTheUserMovedOnIsOnlyCached() throws Exception {
        // Row 1 has no cached stream, so its resolution is still pending when the second next
        // click moves to row 2, which is cached and plays at once. After idling, row 1's URL is in
        // the cache but playback stays on row 2.
        playChartRow(0);
        String left = AppState.topChartVideos.get(1).getVideoId();
        AppState.streamUrlCache.remove(left);
        AppState.streamUrlCache.put(AppState.topChartVideos.get(2).getVideoId(), "https://cached.invalid/2.mp4");
        click(R.id.next_button);
        click(R.id.next_button);
        TestSupport.idle();
        assertEquals("https://cached.invalid/2.mp4", shadowOf(video()).getVideoURIString());
        assertEquals(2, current());
        assertNotNull(AppState.streamUrlCache.get(left));
        AppState.streamUrlCache.clear();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popupShowsItsTopBarAndAllControlsInsideItsWindowOnAPhone() throws Exception {
        playChartRow(1);
        TestSupport.idle();
        // The video takes playerWidth / aspectRatio of the height, so the top bar must fit in the
        // rest of playerHeight and the control bar must end within the window.
        int videoHeight = (int) (AppState.playerWidth / AppState.aspectRatio);
        assertEquals(AppState.playerHeight, popup().getHeight());
        assertTrue(popup().findViewById(R.id.topBarLayout).getHeight() <= AppState.playerHeight - videoHeight);
        View controls = popup().findViewById(R.id.controlLayout);
        int[] location = new int[2];
        controls.getLocationInWindow(location);
        assertTrue(location[1] + controls.getHeight() <= AppState.playerHeight);
    }

    @Test
    public void controlsPauseSeekShowTimesFollowCompletionReportErrorsAndClose() throws Exception {
        playChartRow(1);
        click(R.id.play_pause_button);
        assertEquals(ShadowVideoView.PAUSE, state());
        click(R.id.play_pause_button);
        assertEquals(ShadowVideoView.START, state());

        // The shadow never prepares a video, so the prepared callback is called by hand; 200000 ms
        // shows as 3:20 and sets the seek bar max.
        shadowOf(video()).setDuration(200000);
        shadowOf(video()).getOnPreparedListener().onPrepared(null);
        assertEquals("3:20", text(R.id.duration_time));
        assertEquals("0:00", text(R.id.current_time));
        SeekBar seekBar = popup().findViewById(R.id.seekBar);
        assertEquals(200000, seekBar.getMax());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 125000, true);
        // Runs 100 ms of main-looper work so what the progress change posted has run; 125000 ms
        // then shows as 2:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(125000, video().getCurrentPosition());
        assertEquals("2:05", text(R.id.current_time));
        assertEquals(125000, seekBar.getProgress());

        // With autoPlay off, completion stays on row 1; with it on, completion moves to row 2.
        AppState.autoPlay = false;
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals(1, current());
        AppState.autoPlay = true;
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals(2, current());

        shadowOf(video()).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Video error! Please try again.", ShadowToast.getTextOfLatestToast());

        click(R.id.popup_cancel_button);
        assertNull(popup());
        // Cancel removes the popup window and the service stops itself.
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsWrapWithRepeatAndSkipElsewhereWithShuffle() throws Exception {
        // Row 7 is the last chart row; without repeat, next at the end stays there.
        playChartRow(7);
        int last = titles.size() - 1;
        assertEquals(last, current());
        click(R.id.next_button);
        assertEquals(last, current());

        // With repeat on, next wraps from last to 0 and prev wraps from 0 to last; with repeat off
        // again, prev at row 0 stays at 0.
        click(R.id.repeat_button);
        click(R.id.next_button);
        assertEquals(0, current());
        click(R.id.prev_button);
        assertEquals(last, current());
        click(R.id.next_button);
        click(R.id.repeat_button);
        click(R.id.prev_button);
        assertEquals(0, current());
        click(R.id.next_button);
        assertEquals(1, current());

        // With shuffle, each of 40 alternating next/prev clicks must change the row, and at least
        // one step must be neither 1 nor last (a neighbour or a wrap), showing a non-sequential
        // pick.
        click(R.id.shuffle_button);
        boolean skipped = false;
        for (int i = 0; i < 40; i++) {
            int before = current();
            click(i % 2 == 0 ? R.id.next_button : R.id.prev_button);
            assertNotEquals(before, current());
            int step = Math.abs(current() - before);
            skipped |= step != 1 && step != last;
        }
        assertTrue(skipped);
    }

    @Test
    public void tapOnThePopupGoesFullScreenAndBackReturnsToThePopup() throws Exception {
        playChartRow(0);
        View bottom = popup().findViewById(R.id.bottom_screen);
        // With the popup at 500 by 300, a 190 px horizontal drag counts as a move: the bottom
        // section is hidden, the width stays 500 and no activity starts.
        ShowPopupWindowService.setPopupSize(500, 300);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 200, 10);
        touch(MotionEvent.ACTION_UP, 200, 10);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(500, popup().getLayoutParams().width);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A 2 px by 1 px movement counts as a tap: the bottom section and back button show and
        // TransparentActivity is started.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 12, 11);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.back_button).getVisibility());
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), full.getComponent().getClassName());
        // TestSupport's count for row 0's failing thumbnail, with refreshAdapter as the trigger,
        // must stay below 5.
        assertTrue(TestSupport.downloadsOfAFailingThumbnail(AppState.topChartVideos.get(0),
                ShowPopupWindowService::refreshAdapter) < 5);

        // Back in TransparentActivity starts the service with backPressed set; delivering it with
        // start id 2 returns the popup to its compact form on the same video, and the activity
        // finishes.
        Activity transparent = Robolectric.buildActivity(TransparentActivity.class, full).setup().get();
        transparent.onBackPressed();
        Intent back = shadowOf(app).getNextStartedService();
        assertTrue(back.getBooleanExtra("backPressed", false));
        player.withIntent(back).startCommand(0, 2);
        TestSupport.idle();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, popup().findViewById(R.id.back_button).getVisibility());
        assertEquals(0, current());
        assertTrue(transparent.isFinishing());
    }

    @Test
    public void overflowMenuTogglesPlaylistSharesAndOpensYouTube() throws Exception {
        playChartRow(1);
        VideoItem video = AppState.topChartVideos.get(1);
        // The add/remove title follows the video's favourite state; each choice flips isFavorite.
        PopupMenu menu = menu();
        assertEquals("Add To Play List", menu.getMenu().findItem(R.id.action_addtoplaylist).getTitle());
        choose(menu, R.id.action_addtoplaylist);
        assertTrue(video.isFavorite());
        menu = menu();
        assertEquals("Remove From Play List", menu.getMenu().findItem(R.id.action_addtoplaylist).getTitle());
        choose(menu, R.id.action_addtoplaylist);
        assertFalse(video.isFavorite());

        // Share opens a chooser that wraps an intent whose text is the video's watch address.
        choose(menu, R.id.action_sharemusic);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NIGHT_DRIVE, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Nothing is registered to handle the explicit app component yet, so the choice falls back
        // to a plain VIEW intent with no component, and playback pauses.
        choose(menu, R.id.action_watchonyoutube);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(NIGHT_DRIVE), web.getData());
        assertNull(web.getComponent());
        assertEquals(ShadowVideoView.PAUSE, state());

        // Registers a resolve entry for the explicit component intent so the package manager finds
        // it; the same choice then targets that component with the same data.
        ComponentName youtube = new ComponentName("com.google.android.youtube",
                "com.google.android.youtube.PlayerActivity");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = youtube.getPackageName();
        info.activityInfo.name = youtube.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(NIGHT_DRIVE)).setComponent(youtube), info);
        choose(menu, R.id.action_watchonyoutube);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(youtube, opened.getComponent());
        assertEquals(Uri.parse(NIGHT_DRIVE), opened.getData());
    }

    @Test
    public void screenOffPausesAndBlocksPlaybackUntilScreenOn() throws Exception {
        playChartRow(1);
        // Row 2 is uncached, so the next click after screen-off needs a resolution; playback stays
        // paused and the screen-lock toast appears.
        AppState.streamUrlCache.remove(AppState.topChartVideos.get(2).getVideoId());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        click(R.id.next_button);
        TestSupport.idle();
        assertEquals(ShadowVideoView.PAUSE, state());
        assertEquals("Unfortunately! YouTube's terms of use DO NOT allow us to play videos when the screen is lock.",
                ShadowToast.getTextOfLatestToast());
        // While the screen is off, tapping a playlist row changes neither the playing row nor the
        // paused state.
        tapRow(rows(), 3);
        assertEquals(2, current());
        assertEquals(ShadowVideoView.PAUSE, state());

        // After screen-on, tapping row 0 switches to it and playback starts again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.idle();
        tapRow(rows(), 0);
        assertEquals(0, current());
        assertEquals(ShadowVideoView.START, state());
    }
}
