/*
 * Tests the settings screen reached from the navigation drawer and the popup size that AppState
 * computes for each quality.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Activities.SettingsActivity;
import video.player.streamerfavorite77.appstate.AppState;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsFromDrawerAreSavedAndApplied() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = TestSupport.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.left_bar_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Keys in list order: each starts checked, clicking list item i unchecks it, and the
        // stored value becomes false.
        String[] keys = {"autoPlay", "musicOnlyFilter", "popupActionBar"};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(((CheckBoxPreference) settings.findPreference(keys[i])).isChecked());
            shadowOf(settings.getListView()).performItemClick(i);
            assertFalse(prefs.getBoolean(keys[i], true));
        }
        // With all three off, AppState's flags are false, the width is the "med" width and the
        // height is width / aspectRatio.
        assertFalse(AppState.autoPlay || AppState.musicOnlyFilter || AppState.popupActionBar);
        assertEquals(AppState.widthForQuality("med"), AppState.playerWidth);
        assertEquals((int) (AppState.playerWidth / AppState.aspectRatio), AppState.playerHeight);
    }

    @Test
    public void popupSizeForEachQualityWithAndWithoutActionBar() {
        String[] qualities = {"min", "med", "big", "max", "hd"};
        // Per quality: width, height with action bar, height without, for screenMin 1080; "hd"
        // gives the same sizes as "med" there.
        int[][] sizes = {{360, 231, 202}, {583, 374, 327}, {806, 518, 453}, {1030, 662, 579}, {583, 374, 327}};
        AppState.screenMin = 1080;
        for (int i = 0; i < qualities.length; i++) {
            assertEquals(sizes[i][0], AppState.widthForQuality(qualities[i]));
            AppState.popupActionBar = true;
            assertEquals(sizes[i][1], AppState.heightForQuality(qualities[i]));
            AppState.popupActionBar = false;
            assertEquals(sizes[i][2], AppState.heightForQuality(qualities[i]));
        }
        // With screenMin 300, every quality gives width 360 except "hd", which gives 324.
        AppState.screenMin = 300;
        for (String quality : qualities) {
            assertEquals(quality.equals("hd") ? 324 : 360, AppState.widthForQuality(quality));
        }
    }
}
