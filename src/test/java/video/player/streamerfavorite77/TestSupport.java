package video.player.streamerfavorite77;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import video.player.streamerfavorite77.Activities.MainActivity;
import video.player.streamerfavorite77.Fragments.TopChartsFragment;
import video.player.streamerfavorite77.playlist.VideoItem;

/** Shared steps of the app's tests: start the main screen as Android does, and let it settle. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes the video's thumbnail fail to download, redraws, and returns how many downloads began
     * in the next second. The first 20 run at once, so a list that retries without end stops.
     */
    public static int downloadsOfAFailingThumbnail(VideoItem video, Runnable redraw) {
        AtomicInteger started = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (started.incrementAndGet() <= 20) {
                task.run();
            }
        });
        video.setThumbnail(null);
        video.setThumbnailUrl("missing.png");
        redraw.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started.get();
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
