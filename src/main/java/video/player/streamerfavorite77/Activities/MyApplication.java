/*
 * Sets up application-wide services once per process, before any activity is created. In onCreate
 * it starts Firebase, OneSignal push, Flurry with logging, OneAudience and Crashlytics through
 * Fabric. Next it initializes the Realm database through DatabaseManager and loads the saved
 * AppState settings. Last it asks RemoteAdLoader for the ad values and the built-in ad.
 */
package video.player.streamerfavorite77.Activities;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.oneaudience.sdk.OneAudience;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import video.player.streamerfavorite77.ads.RemoteAdLoader;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.database.DatabaseManager;

public class MyApplication extends Application
{

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(getApplicationContext());
        OneSignal.startInit(this)
                .init();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "FLURRY_API_KEY");

        OneAudience.init(this, "ONEAUDIENCE_APP_KEY");
        Fabric.with(this, new Crashlytics());

        DatabaseManager.initRealm(this);

        AppState.loadSettings(getApplicationContext());

        // fetchAdValues returns the loader, so both fetches are started on the same new instance.
        new RemoteAdLoader()
                .fetchAdValues()
                .fetchBuiltInAd();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, which runs before onCreate, so classes
        // in secondary dex files can be loaded by the setup code above.
        android.support.multidex.MultiDex.install(this);
    }
}
