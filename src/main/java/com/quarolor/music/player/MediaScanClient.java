/*
 * Callback for the activity's MediaScannerConnection. Once connected, it asks for its one file to
 * be scanned, and it disconnects when the scan of that same path reports completion.
 */
package com.quarolor.music.player;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    
    private ScanMediaClickListener owner;
    private final File file;

    MediaScanClient(ScanMediaClickListener scanMediaClickListener, File file) {
        this.owner = scanMediaClickListener;
        this.file = file;
    }

    @Override
    public final void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file.
        this.owner.activity.mediaScanner.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override
    public final void onScanCompleted(String path, Uri eventUri) {
        try {
            // Completions for other paths are ignored. A null path throws here, and the catch
            // swallows it.
            if (path.equals(this.file.getAbsolutePath())) {
                this.owner.activity.mediaScanner.disconnect();
            }
            return;
        } catch (Exception e) {
        }
    }
}
