/*
 * What the start and the tests share: the host's part (the media store stand-in under the
 * authority "media", filled from a folder, and Robolectric's MediaPlayer told each file's length)
 * and running the main looper until the program's background loaders have finished.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public final class Host {

    private Host() {
    }

    /** Registers the media store, filled from the audio files under dir, and the media info. */
    public static MediaStoreProvider songs(File dir) {
        // Registered under the authority "media", so content-resolver calls on MediaStore URIs
        // reach this provider.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        store.scan(dir);
        PlayerMedia.register();
        return store;
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until it has nothing due and no
     * AsyncTask is running or waiting (AsyncTask's pool runs them on real threads), three rounds
     * in a row.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 300 rounds, or 30 s of looper time; it returns quietly even if the app never
        // went quiet.
        for (int quiet = 0, round = 0; quiet < 3 && round < 300; round++) {
            main.idleFor(Duration.ofMillis(100));
            // Real sleep gives AsyncTask's pool threads time to run and post results back to the
            // looper.
            Thread.sleep(20);
            // Any busy round sets the count back to 0, so three quiet rounds in a row are needed.
            quiet = main.isIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** Collects the texts of the visible text views under view, in layout order. */
    public static void texts(View view, List<String> out) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
