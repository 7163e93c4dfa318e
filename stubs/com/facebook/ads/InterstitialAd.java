// Stand-in for Facebook Audience Network InterstitialAd. Ads never fill: loadAd() posts
// onError(NO_FILL) to the main looper. Test-only members: fillForTest() makes isAdLoaded()
// true until show() is called, and showCount counts show() calls. Only tests call/read them.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static int showCount;

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        showCount++;
        loaded = false;
    }

    public void fillForTest() {
        loaded = true;
    }
}
