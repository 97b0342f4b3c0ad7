/*
 * Media information for Robolectric's MediaPlayer (ShadowMediaPlayer), which has no decoder: every
 * path the app hands to setDataSource plays with the real length of that file, measured by
 * MediaStoreProvider.durationOf (AudioData). A path AudioData cannot read gets no information, so
 * setDataSource throws IllegalArgumentException for it. Registered by the start and the tests.
 */
package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated.
 */
public final class PlayerMedia {

    private PlayerMedia() {
    }

    /** Sets the provider once per test; Robolectric resets it between tests. */
    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(PlayerMedia::info);
    }

    /**
     * ShadowMediaPlayer asks this for each data source, and the answer depends only on the path
     * the DataSource was built from.
     */
    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        // DataSource keeps the path it was made from in its private field "dataSource".
        String path = ReflectionHelpers.getField(source, "dataSource");
        long duration = MediaStoreProvider.durationOf(path);
        // A negative length from durationOf means no information (null). Otherwise the length
        // becomes the duration and the preparation delay is 0, so prepare completes without
        // waiting.
        return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) duration, 0);
    }
}
