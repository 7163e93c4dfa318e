/*
 * Handles ad display and a few intents for activities. loadInterstitials creates one Facebook and
 * one AdMob interstitial and keeps them in static fields. showInterstitialOnCycle counts its calls
 * and shows whichever ad is loaded, falling back to the other network. Every load and show checks
 * AdSettings.inAppInterstitialEnabled, so a setting changed remotely takes effect on the next
 * call. Each network has a failure flag, set by its listener and cleared on each new load, which
 * lets a show attempt reload once after an error.
 */
package video.player.streamerfavorite77.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import video.player.streamerfavorite77.R;

public class AdManager {
    /**
     * Static ad state is shared by all activities; each loadInterstitials call replaces both
     * instances.
     */
    private static InterstitialAd facebookInterstitial;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static int adRequestCount = 0;
    /**
     * True after the network reported a load error and before the next loadAd; the show methods
     * use it to decide whether to reload.
     */
    private static boolean facebookInterstitialFailed = false;
    private static boolean admobInterstitialFailed = false;
    /**
     * Counts showInterstitialOnCycle calls made while in-app interstitials are enabled; nothing in
     * this class resets it.
     */
    private static int adCounter = 0;

    public static void shareApp(Activity activity){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The Play Store link is built from the running app's package name, so it follows the
        // application id.
        String shareBody = "check this out: https://play.google.com/store/apps/details?id="+activity.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void openUrl(Activity activity, String url){
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(viewIntent);
    }

    public static void showBannerAd(Activity activity, int resView, AdView adView){
        // resView must name a LinearLayout in the activity's current layout; the ad view is
        // attached before loadAd is called.
        LinearLayout bannerAdContainer = activity.findViewById(resView);
        bannerAdContainer.addView(adView);
        adView.loadAd();
    }

    public static void loadInterstitials(Activity activity){
        // Must run before showInterstitialOnCycle can show anything; until then both fields are
        // null and the show methods return false.
        loadAdmobInterstitial(activity);
        loadFacebookInterstitial(activity);
    }

    // Every inAppInterstitialFreq-th call shows an interstitial, alternating which network is tried first.
    public static void showInterstitialOnCycle(){
        if(AdSettings.inAppInterstitialEnabled) {
            adCounter++;
            if (adCounter % AdSettings.inAppInterstitialFreq == 0) {
                // Example with inAppInterstitialFreq 4: calls 4, 12 and 20 try AdMob first, and
                // calls 8 and 16 try Facebook first. The frequency must be nonzero, since modulo
                // by zero throws ArithmeticException.
                if (adCounter % (AdSettings.inAppInterstitialFreq * 2) == 0) {
                    // A show method returns false when its ad is not ready, which sends the call
                    // on to the other network.
                    if (!showFacebookInterstitial()) {
                        showAdmobInterstitial();
                    }
                } else {
                    if (!showAdmobInterstitial()) {
                        showFacebookInterstitial();
                    }
                }
            }
        }
    }

    private static void loadFacebookInterstitial(final Activity activity){
        facebookInterstitial = new InterstitialAd(activity, activity.getResources().getString(R.string.facebook_inter_inapp));
        if(AdSettings.inAppInterstitialEnabled) {
            facebookInterstitial.loadAd();
            facebookInterstitialFailed = false;
        }
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Marks the ad for reload, so the next showFacebookInterstitial call restarts the
                // load instead of waiting.
                facebookInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading right after dismissal keeps an ad ready for the next cycle.
                facebookInterstitial.loadAd();
                facebookInterstitialFailed = false;
            }
        });
    }

    private static boolean showFacebookInterstitial() {
        if(AdSettings.inAppInterstitialEnabled) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                return true;
            } else if (facebookInterstitial != null && facebookInterstitialFailed) {
                facebookInterstitial.loadAd();
                facebookInterstitialFailed = false;
            }
        }
        return false;
    }

    private static void loadAdmobInterstitial(Activity activity) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitial.setAdUnitId(activity.getResources().getString(R.string.admob_inter_inapp));
        if(AdSettings.inAppInterstitialEnabled) {
            admobInterstitial.loadAd(new AdRequest.Builder().build());
            admobInterstitialFailed = false;
        }
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload after closing adds a request agent to the request; the initial load
                // and the retry load do not.
                admobInterstitial.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
                admobInterstitialFailed = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                admobInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

    }

    private static boolean showAdmobInterstitial() {
        if(AdSettings.inAppInterstitialEnabled) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
                return true;
            } else if (admobInterstitial != null && admobInterstitialFailed) {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
                admobInterstitialFailed = false;
            }
        }
        return false;
    }

    public static void showConfirmDialog(final Activity activity, String title, String message, final String link, String posText, String negText) {
        // Skipping the dialog when the activity is finishing avoids attaching a window to an
        // activity that is going away.
        if(!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The positive button opens link via openUrl; the negative button has no listener, so
            // it only dismisses the dialog.
            builder.setTitle(title).setMessage(message).setPositiveButton(posText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openUrl(activity, link);
                }
            }).setNegativeButton(negText, null).show();
        }
    }
}
