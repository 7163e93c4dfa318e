package video.player.streamerfavorite77.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.Services.ShowPopupWindowService;
import video.player.streamerfavorite77.appstate.AppState;

/**
 * Auto play, the music-only filter and the popup action bar, saved in the default
 * SharedPreferences and applied at once.
 */
public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        AppState.loadSettings(this);
        // The popup height depends on the action bar setting.
        ShowPopupWindowService.setPopupSize(AppState.widthForQuality(AppState.quality),
                AppState.heightForQuality(AppState.quality));
    }
}
