/*
 * Robolectric's own shadow of MediaStore.Images.Media.getBitmap returns a blank 100x100 bitmap for
 * any URI, without asking the content provider. This shadow restores Android's behaviour: the
 * bitmap is decoded from ContentResolver.openInputStream(url), so album art comes from the media
 * store stand-in and a missing picture throws FileNotFoundException, as on a device.
 * Used through robolectric.properties (shadows=host.ShadowImagesMedia) or @Config(shadows = ...).
 */
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    /**
     * Static, so it replaces the framework method for every caller.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // Try-with-resources closes the stream whether decoding succeeds or not. An exception from
        // openInputStream reaches the caller unchanged.
        try (InputStream input = cr.openInputStream(url)) {
            // BitmapFactory.decodeStream returns null when the bytes are not an image it can
            // decode, so this can return null instead of throwing.
            return BitmapFactory.decodeStream(input);
        }
    }
}
