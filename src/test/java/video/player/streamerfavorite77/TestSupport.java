package video.player.streamerfavorite77;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Fragments.TopChartsFragment;

/** Shared steps of the app's tests: start the main screen as Android does, and let it settle. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From now on thumbnail downloads are counted, and the first 20 run at once. */
    public static AtomicInteger countDownloads() {
        AtomicInteger started = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (started.incrementAndGet() <= 20) {
                task.run();
            }
        });
        return started;
    }

    /** Starts the launcher activity and waits until the charts tab has loaded off the main thread. */
    public static MainActivity startMain() throws InterruptedException {
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCharts();
        return activity;
    }

    /** Waits (at most 10 s) until the charts' progress bar is hidden by AppState.loadTopCharts. */
    public static void waitForCharts() throws InterruptedException {
        for (int i = 0; i < 200 && TopChartsFragment.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }
}
