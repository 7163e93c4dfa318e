/*
 * Robolectric tests of the ad flow. One checks that app start fills AdSettings from the remote ad
 * values; the other drives the built-in promo dialog and then a run of tab changes, recording
 * which interstitial each navigation shows. Before each navigation, fresh interstitial objects are
 * put into AdManager's private static fields by reflection.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.ads.AdManager;
import video.player.streamerfavorite77.ads.AdSettings;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void remoteAdValuesFromAppStartLandInAdSettings() {
        // Every field is first set opposite to its expected value, so the assertions prove that
        // idling wrote them.
        AdSettings.splashAdmobInterstitialEnabled = AdSettings.splashFaceInterstitialEnabled =
                AdSettings.inAppInterstitialEnabled = AdSettings.builtInAdEnabled = false;
        AdSettings.inAppInterstitialFreq = 1;
        AdSettings.builtInTitle = AdSettings.builtInBody = AdSettings.builtInLink =
                AdSettings.builtInPositiveClicked = AdSettings.builtInNegativeClicked = null;
        // Runs pending main-thread work, which is where the app-start values arrive.
        TestSupport.idle();
        assertTrue(AdSettings.splashAdmobInterstitialEnabled && AdSettings.splashFaceInterstitialEnabled
                && AdSettings.inAppInterstitialEnabled && AdSettings.builtInAdEnabled);
        assertEquals(3, AdSettings.inAppInterstitialFreq);
        assertEquals(Arrays.asList("Try our new app", "A new video app from the same team is out. Have a look?",
                "https://example.com/app", "Open", "Later"), Arrays.asList(AdSettings.builtInTitle,
                AdSettings.builtInBody, AdSettings.builtInLink, AdSettings.builtInPositiveClicked,
                AdSettings.builtInNegativeClicked));
    }

    @Test
    public void promoAndEveryNthNavigationTriesInterstitial() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = TestSupport.startMain();
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try our new app", text(promo, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(AdSettings.builtInBody, text(promo, android.R.id.message));
        // The positive button should open the promo link through an ACTION_VIEW intent.
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/app", open.getDataString());

        // Resetting the counter makes the sequence below count from the first navigation.
        ReflectionHelpers.setStaticField(AdManager.class, "adCounter", 0);
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 14; call++) {
            // call % 3 cycles the tabs 1, 2, 0, so each call selects a different tab from the one
            // before.
            int tab = call % 3;
            // Facebook is left unfilled only on call 12, and AdMob only on call 9.
            shown.append(navigate(() -> main.tabLayout.getTabAt(tab).select(), call != 12, call != 9));
        }
        // Expected: an interstitial only on calls 3, 6, 9 and 12. AdMob shows on 3 and Facebook on
        // 6 with both filled, Facebook on 9 where only it is filled, and AdMob on 12 where only it
        // is filled.
        assertEquals("--G--F--F--G--", shown.toString());
    }

    /** Fresh interstitials, filled as asked; returns which one the navigation showed. */
    private static String navigate(Runnable navigation, boolean facebookReady, boolean admobReady) {
        com.facebook.ads.InterstitialAd facebook =
                new com.facebook.ads.InterstitialAd(RuntimeEnvironment.getApplication(), "fb");
        InterstitialAd admob = new InterstitialAd(RuntimeEnvironment.getApplication());
        if (facebookReady) {
            facebook.fillForTest();
        }
        if (admobReady) {
            admob.fillForTest();
        }
        ReflectionHelpers.setStaticField(AdManager.class, "facebookInterstitial", facebook);
        ReflectionHelpers.setStaticField(AdManager.class, "admobInterstitial", admob);
        // Show counts are static and cumulative, so the helper compares them before and after the
        // navigation; Facebook is checked first.
        int facebookShows = com.facebook.ads.InterstitialAd.showCount;
        int admobShows = InterstitialAd.showCount;
        navigation.run();
        return com.facebook.ads.InterstitialAd.showCount > facebookShows ? "F"
                : InterstitialAd.showCount > admobShows ? "G" : "-";
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
