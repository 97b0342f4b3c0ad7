/*
 * The device's visualizer engine, for android.media.audiofx.Visualizer. Robolectric's
 * ShadowVisualizer captures data but leaves the static engine limits unanswered (null and 0); a
 * device reports the capture sizes it supports, 128 to 1024 bytes, and its fastest capture rate,
 * 20 captures a second (in milliHertz). Used through @Config(shadows = ShadowDeviceVisualizer.class).
 */
package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {

    /**
     * Static, as in Visualizer, so callers need no instance. Element 0 is the smallest capture
     * size and element 1 the largest.
     */
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] { 128, 1024 };
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        // Twenty captures a second means one capture every 50 ms at this rate.
        return 20000;
    }
}
