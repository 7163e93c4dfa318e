package video.player.streamerfavorite77.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import video.player.streamerfavorite77.Services.ShowPopupWindowService;

/**
 * Opened while the player is full screen, so that back returns the player to its popup. The
 * player sends message 0 to the handler when it leaves full screen or closes.
 */
public class TransparentActivity extends Activity {
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        startService(new Intent(this, ShowPopupWindowService.class).putExtra("backPressed", true));
    }
}
