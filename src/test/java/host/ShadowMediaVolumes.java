/*
 * The device's volume naming for MediaStore.getVolumeName(File), which
 * MediaStore.Audio.Media.getContentUriForPath uses. Android names a file's volume from its path
 * under /storage/ (so /storage/emulated/0, the external storage directory, is "external_primary");
 * under Robolectric the external storage directory is a temporary folder elsewhere, and every
 * path would be "internal". This shadow names files under Environment.getExternalStorageDirectory()
 * "external_primary", as on a device, and leaves every other path to Android's own rule.
 * Used through @Config(shadows = ShadowMediaVolumes.class).
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(MediaStore.class)
public class ShadowMediaVolumes extends ShadowMediaStore {

    @Implementation
    protected static String getVolumeName(File file) {
        // The trailing separator stops a sibling folder from matching. With the directory
        // /tmp/ext, the path /tmp/ext2/a.mp3 does not start with "/tmp/ext/" and falls through,
        // and the directory itself also falls through.
        if (file.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"))
            return MediaStore.VOLUME_EXTERNAL_PRIMARY;
        // @Direct calls MediaStore's own getVolumeName rather than this shadow, so the
        // fall-through cannot recurse.
        return reflector(MediaStoreReflector.class).getVolumeName(file);
    }

    @ForType(MediaStore.class)
    interface MediaStoreReflector {
        @Static
        @Direct
        String getVolumeName(File file);
    }
}
