// Stand-in for AdMob InterstitialAd. Ads never fill: loadAd() posts onAdFailedToLoad(3, no fill)
// to the main looper. Test-only members: fillForTest() makes isLoaded() true until show() is
// called, and showCount counts show() calls. Only tests call/read them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_CODE_NO_FILL = 3;

    public static int showCount;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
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
