/*
 * Robolectric tests of favorites and the playlist through the real UI: chart-row buttons, the
 * folder picker, the playlist and folder tabs, folder rename and removal, and the folder screen.
 * Each test starts MainActivity through TestSupport, acts by clicking views or replaying touch
 * events, then checks AppState lists, DatabaseManager names, row contents and the service intent
 * that starts the popup player. The helpers idle the main looper after every action, so adapters
 * and dialogs have updated before any assertion.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Activities.ShowFavoritesActivity;
import video.player.streamerfavorite77.Fragments.FavoritesFragment;
import video.player.streamerfavorite77.Fragments.FavoritesManagementFragment;
import video.player.streamerfavorite77.Fragments.PlayListFragment;
import video.player.streamerfavorite77.Services.ShowPopupWindowService;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.database.DatabaseManager;
import video.player.streamerfavorite77.playlist.Playlist;
import video.player.streamerfavorite77.playlist.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Test
    public void chartRowButtonsToggleThePlaylistPickAFolderAndShare() throws Exception {
        MainActivity activity = TestSupport.startMain();
        ListView list = activity.findViewById(R.id.topChartsListView);
        VideoItem video = AppState.topChartVideos.get(0);

        // playlisst_button toggles: the first click marks the video favorite and adds it to
        // AppState.playListVideos, the second undoes both, and the icon follows each time.
        click(list.getChildAt(0), R.id.playlisst_button);
        assertTrue(video.isFavorite() && AppState.playListVideos.contains(video));
        assertEquals(R.drawable.add_to_playlist_clicked, icon(list.getChildAt(0), R.id.playlisst_button));
        click(list.getChildAt(0), R.id.playlisst_button);
        assertFalse(video.isFavorite() || AppState.playListVideos.contains(video));
        assertEquals(R.drawable.add_to_playlist_empty, icon(list.getChildAt(0), R.id.playlisst_button));

        // fav_button on a video not yet in a folder opens the picker under the tag AddToFav.
        click(list.getChildAt(0), R.id.fav_button);
        assertTrue(activity.getFragmentManager().findFragmentByTag("AddToFav")
                instanceof FavoritesManagementFragment);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add To Folder", shadowOf(picker).getTitle());
        picker.dismiss();

        // After saving straight through addToPlaylist, fav_button removes the video from Road
        // instead of opening a second picker, so the latest dialog is still the dismissed one.
        video.addToPlaylist("Road");
        TestSupport.idle();
        assertEquals(R.drawable.fav_clicked, icon(list.getChildAt(0), R.id.fav_button));
        click(list.getChildAt(0), R.id.fav_button);
        assertFalse(video.isWatchLater() || AppState.findGroup("Road").getVideos().contains(video));
        assertEquals(R.drawable.fav_empty, icon(list.getChildAt(0), R.id.fav_button));
        assertEquals(picker, ShadowAlertDialog.getLatestAlertDialog());

        // Share should start a chooser whose inner intent carries the video's YouTube watch URL as
        // EXTRA_TEXT.
        click(list.getChildAt(0), R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=" + video.getVideoId(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pickerSavesInAChosenOrNamedFolderButNotUnderAnEmptyName() throws Exception {
        MainActivity activity = TestSupport.startMain();
        ListView list = activity.findViewById(R.id.topChartsListView);
        List<VideoItem> charts = AppState.topChartVideos;

        // Typing Road and pressing OK creates that folder with the first chart video in it and
        // records the name in the database.
        AlertDialog picker = openPicker(list, 0);
        ((EditText) shadowOf(picker).getView()).setText("Road");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Playlist road = AppState.findGroup("Road");
        assertEquals(Arrays.asList(charts.get(0)), road.getVideos());
        assertTrue(charts.get(0).isWatchLater() && DatabaseManager.hasName("Road"));

        // The second picker lists Road as item 0; tapping it appends the second video, so the
        // folder keeps insertion order.
        picker = openPicker(list, 1);
        assertEquals("Road", shadowOf(picker).getItems()[0]);
        shadowOf(picker).clickOnItem(0);
        TestSupport.idle();
        assertEquals(Arrays.asList(charts.get(0), charts.get(1)), road.getVideos());
        assertEquals("Road", charts.get(1).getPlaylistName());
        assertTrue(charts.get(1).isWatchLater());

        // OK with the field left empty saves nothing and creates no folder, so Road stays the only
        // one.
        picker = openPicker(list, 2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(charts.get(2).isWatchLater());
        assertEquals(1, AppState.favoriteGroups.size());
    }

    @Test
    public void playlistTabPlaysFromTheTappedRowInTheDraggedOrder() throws Exception {
        MainActivity activity = TestSupport.startMain();
        ListView list = activity.findViewById(R.id.topChartsListView);
        List<VideoItem> charts = AppState.topChartVideos;
        // Adds the first three chart videos to the playlist in chart order.
        for (int i = 0; i < 3; i++) {
            click(list.getChildAt(i), R.id.playlisst_button);
        }
        RecyclerView rv = tab(activity, 2, PlayListFragment.class);
        // TestSupport.downloadsOfAFailingThumbnail must return fewer than 5 for the third video,
        // with the RecyclerView adapter's notifyDataSetChanged as the refresh callback.
        assertTrue(TestSupport.downloadsOfAFailingThumbnail(charts.get(2), rv.getAdapter()::notifyDataSetChanged) < 5);
        assertEquals(3, rv.getChildCount());
        assertEquals(charts.get(1).getTitle(), title(rv.getChildAt(1), R.id.music_title));

        // Dragging row 0 down 1.6 row heights puts it below row 1, and the new order must be
        // written back into AppState.playListVideos, not only shown in the view.
        dragByHandle(rv, 0, R.id.drag_button, 1.6f);
        List<VideoItem> order = Arrays.asList(charts.get(1), charts.get(0), charts.get(2));
        assertEquals(order, AppState.playListVideos);
        assertEquals(charts.get(0).getTitle(), title(rv.getChildAt(1), R.id.music_title));

        // Tapping row 1 should start the popup with the reordered list at position 1.
        rv.getChildAt(1).performClick();
        assertPlays(order, 1);
    }

    @Test
    public void foldersTabOpensAFolderAndPlaysAllUnlessEmpty() throws Exception {
        MainActivity activity = TestSupport.startMain();
        List<VideoItem> charts = AppState.topChartVideos;
        charts.get(0).addToPlaylist("Road");
        charts.get(1).addToPlaylist("Road");
        // getOrCreate with no videos makes a folder that stays empty; the tab lists it above Road.
        Playlist.getOrCreate("Empty");
        RecyclerView rv = tab(activity, 1, FavoritesFragment.class);
        assertEquals("Empty", title(rv.getChildAt(0), R.id.folderName));
        assertEquals("Road", title(rv.getChildAt(1), R.id.folderName));

        // Dragging Empty below Road must reorder AppState.favoriteGroups too, so the folderID sent
        // on click is Road's new index, 0.
        dragByHandle(rv, 0, R.id.drag_button, 1.6f);
        assertEquals("Road", AppState.favoriteGroups.get(0).getName());
        assertEquals("Road", title(rv.getChildAt(0), R.id.folderName));
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFavoritesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("folderID", -1));

        // Play all on Road starts the popup at 0 with both videos; on the empty folder it only
        // shows a toast and starts no service.
        overflow(rv, 0, R.id.action_play_all);
        assertPlays(Arrays.asList(charts.get(0), charts.get(1)), 0);
        overflow(rv, 1, R.id.action_play_all);
        assertEquals("No Video!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void folderRenameRefusesTakenNamesAndRemoveEmptiesTheFolder() throws Exception {
        MainActivity activity = TestSupport.startMain();
        VideoItem video = AppState.topChartVideos.get(0);
        video.addToPlaylist("Road");
        Playlist.getOrCreate("Empty");
        RecyclerView rv = tab(activity, 1, FavoritesFragment.class);
        Playlist road = AppState.findGroup("Road");

        // An empty name and the taken name Empty are both refused: Road keeps its name and
        // database entry, and the folder count stays 2.
        rename(rv, 1, "");
        rename(rv, 1, "Empty");
        assertEquals("Folder Name Already In Use", ShadowToast.getTextOfLatestToast());
        assertEquals("Road", road.getName());
        assertTrue(DatabaseManager.hasName("Road"));
        assertEquals(2, AppState.favoriteGroups.size());

        // A free name renames the same Playlist object, updates the video's playlist name, and
        // moves the database entry from Road to Trip.
        rename(rv, 1, "Trip");
        assertEquals("Trip", road.getName());
        assertEquals("Trip", video.getPlaylistName());
        assertTrue(DatabaseManager.hasName("Trip"));
        assertFalse(DatabaseManager.hasName("Road"));
        assertEquals("Trip", title(rv.getChildAt(1), R.id.folderName));

        // Remove drops the folder from AppState and the database, clears the video's watch-later
        // flag, and removes its row.
        overflow(rv, 1, R.id.action_remove);
        assertFalse(video.isWatchLater() || AppState.favoriteGroups.contains(road));
        assertFalse(DatabaseManager.hasName("Trip"));
        assertEquals(1, rv.getChildCount());
    }

    @Test
    public void folderScreenListsPlaysAndDropsARemovedVideo() throws Exception {
        MainActivity activity = TestSupport.startMain();
        List<VideoItem> charts = AppState.topChartVideos;
        charts.get(0).addToPlaylist("Road");
        charts.get(1).addToPlaylist("Road");
        Playlist.getOrCreate("Empty");
        // Row 1 is Road; the click only records an intent, so the test builds
        // ShowFavoritesActivity from that captured intent.
        tab(activity, 1, FavoritesFragment.class).getChildAt(1).performClick();
        ShowFavoritesActivity screen = Robolectric.buildActivity(ShowFavoritesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        assertEquals("Road", ((TextView) screen.findViewById(R.id.folderTitle)).getText().toString());
        RecyclerView rv = ((DragListView) screen.findViewById(R.id.dragListView)).getRecyclerView();
        assertEquals(charts.get(1).getTitle(), title(rv.getChildAt(1), R.id.music_title));

        rv.getChildAt(1).performClick();
        assertPlays(Arrays.asList(charts.get(0), charts.get(1)), 1);

        // fav_button on the folder screen takes the first video out of the folder, leaving one row
        // with the second video.
        click(rv.getChildAt(0), R.id.fav_button);
        assertFalse(charts.get(0).isWatchLater());
        assertEquals(1, rv.getChildCount());
        assertEquals(charts.get(1).getTitle(), title(rv.getChildAt(0), R.id.music_title));
    }

    /**
     * Takes the next started service, so each call checks one popup start: the popup list must
     * equal videos and start at position.
     */
    private static void assertPlays(List<VideoItem> videos, int position) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShowPopupWindowService.class.getName(), service.getComponent().getClassName());
        assertEquals(videos, AppState.popupVideos);
        assertEquals(position, AppState.popupPosition);
    }

    /**
     * Returns the newest dialog, which is the picker only if the click opened one.
     */
    private static AlertDialog openPicker(ListView list, int row) {
        click(list.getChildAt(row), R.id.fav_button);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Calls the menu's click listener directly instead of clicking a menu row, then idles so its
     * result is applied.
     */
    private static void overflow(RecyclerView rv, int row, int itemId) {
        click(rv.getChildAt(row), R.id.overflow_button);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        TestSupport.idle();
    }

    private static void rename(RecyclerView rv, int row, String name) {
        overflow(rv, row, R.id.action_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Switching the pager page creates the tab's fragment; after idling, the first fragment of the
     * given type supplies its RecyclerView, and finding none fails the test.
     */
    private static RecyclerView tab(MainActivity activity, int index, Class<?> type) {
        activity.viewPager.setCurrentItem(index);
        TestSupport.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((DragListView) f.getView()).getRecyclerView();
            }
        }
        throw new AssertionError(type);
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Replays a finger drag on the handle: it starts at the handle's centre in RecyclerView
     * coordinates, travels rows times the row height, and is split into ceil(|rows| × 4) moves, so
     * 1.6 rows gives 7 moves of about 0.23 rows each before the release.
     */
    private static void dragByHandle(RecyclerView rv, int childIndex, int handleId, float rows) {
        View row = rv.getChildAt(childIndex);
        View handle = row.findViewById(handleId);
        int[] rvAt = new int[2];
        int[] handleAt = new int[2];
        rv.getLocationOnScreen(rvAt);
        handle.getLocationOnScreen(handleAt);
        float x = handleAt[0] - rvAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - rvAt[1] + handle.getHeight() / 2f;
        float dy = rows * row.getHeight();
        long downTime = SystemClock.uptimeMillis();
        touch(rv, downTime, MotionEvent.ACTION_DOWN, x, y);
        int steps = (int) Math.ceil(Math.abs(rows) * 4);
        for (int i = 1; i <= steps; i++) {
            touch(rv, downTime, MotionEvent.ACTION_MOVE, x, y + dy * i / steps);
        }
        touch(rv, downTime, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void touch(RecyclerView rv, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
        // Idling after each event lets work posted by that event run before the next one arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
