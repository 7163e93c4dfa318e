/*
 * Starts the launcher activity through TestSupport.startMain, which also waits for the charts tab
 * to load, then reads the live views to print a text picture of the main screen: the toolbar's
 * title flag and search item, the tab icons with the selected one marked, the first top-chart rows
 * and the banner container's first child.
 */
package video.player.streamerfavorite77;

import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.player.streamerfavorite77.Activities.MainActivity;

/**
 * The README's start command: Robolectric, the app's host, creates the manifest's Application and
 * the launcher activity as Android does, lets the main screen load and prints what it shows.
 * It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startMain();
        Toolbar toolbar = activity.toolbar;
        System.out.println("== " + activity.getString(R.string.app_name) + " ==");
        // The AND keeps only the DISPLAY_SHOW_TITLE bit of the action bar's option mask, so true
        // means the title is shown.
        System.out.println("Toolbar: title shown " + ((activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE) != 0)
                + ", menu: " + toolbar.getMenu().findItem(R.id.action_search).getTitle());
        TabLayout tabs = activity.tabLayout;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Robolectric's shadow of the tab's drawable records the resource id it was created
            // from, and that id is turned into its entry name below.
            int icon = (Integer) shadowOf(((android.widget.ImageView) tabs.getTabAt(i).getCustomView()
                    .findViewById(R.id.imagetab)).getDrawable()).getCreatedFromResId();
            System.out.println("Tab " + i + ": " + activity.getResources().getResourceEntryName(icon)
                    + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        ListView list = (ListView) activity.findViewById(R.id.topChartsListView);
        System.out.println("Top charts (" + list.getAdapter().getCount() + " rows):");
        // Prints at most five rows: a list of 12 gives min(5, 12) = 5, while a list of 3 prints
        // all 3.
        for (int i = 0; i < Math.min(5, list.getAdapter().getCount()); i++) {
            // Rows come straight from the adapter with no view to reuse, so they need not be on
            // screen to be read.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.music_title)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.channel_name)).getText());
        }
        System.out.println("Banner container holds: "
                + ((android.view.ViewGroup) activity.findViewById(R.id.faceBannerContainerMain)).getChildAt(0));
    }
}
