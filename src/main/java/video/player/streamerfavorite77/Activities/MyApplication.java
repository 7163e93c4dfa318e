package video.player.streamerfavorite77.Activities;

import android.app.Application;
import android.content.Context;

import com.a.a.a_2;
import com.flurry.android.FlurryAgent;
import com.google.firebase.b_2;
import com.oneaudience.sdk.OneAudience;
import com.onesignal.ac;

import io.a.a.a.c_2;

import video.player.streamerfavorite77.ads.RemoteAdLoader;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.database.DatabaseManager;

public class MyApplication extends Application
{

    @Override
    public void onCreate() {
        super.onCreate();

        b_2.a(getApplicationContext());
        // Application.onCreate runs before any activity, so everything set up here exists before
        // MainActivity starts.
        ac.a(this)
                .a();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "FLURRY_API_KEY");

        OneAudience.init(this, "ONEAUDIENCE_APP_KEY");
        c_2.a(this, new a_2());

        // Realm is set up here, ahead of the settings load and the remote ad fetch below.
        DatabaseManager.initRealm(this);

        AppState.loadSettings(getApplicationContext());

        new RemoteAdLoader()
                .fetchAdValues()
                .fetchBuiltInAd();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the call below completes before any of the
        // setup in onCreate.
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }
}
