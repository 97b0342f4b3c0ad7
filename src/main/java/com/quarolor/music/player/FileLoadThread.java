/*
 * Decodes the page's audio file on a worker thread, storing the result in page.audioData and
 * reporting progress through the given listener. Every outcome first dismisses the progress dialog
 * if it is showing, then posts a task to the page's handler. A null result posts
 * UnsupportedExtensionTask; an exception or out-of-memory posts FileLoadErrorTask; success posts
 * Mp3EditorStartTask. If loading was cancelled, so page.running is false, the page is finished
 * instead of opening the editor.
 */
package com.quarolor.music.player;

import com.audio.AudioData;
import com.audio.ProgressListener;

final class FileLoadThread extends Thread {
    
    Mp3EditorPage page;
    private final ProgressListener progressListener;

    FileLoadThread(Mp3EditorPage page, ProgressListener progressListener) {
        this.page = page;
        this.progressListener = progressListener;
    }

    @Override
    public final void run() {
        try {
            try {
                this.page.audioData = AudioData.create(this.page.file.getAbsolutePath(), this.progressListener);
                // A null result is reported as an extension problem rather than as a read error.
                if (this.page.audioData == null) {
                    if ((this.page.progressDialog != null) && (this.page.progressDialog.isShowing())) {
                        try {
                            this.page.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // For example, "Song.MP3" splits to ["song", "mp3"], so the message ends in
                    // "mp3". "song" and "song." both give one part, because trailing empty strings
                    // are dropped, so they get the no-extension text.
                    String[] nameParts = this.page.file.getName().toLowerCase().split("\\.");
                    String message = nameParts.length < 2 ? this.page.getResources().getString(R.string.no_extension_error)
                            : this.page.getResources().getString(R.string.bad_extension_error) + " " + nameParts[(nameParts.length - 1)];
                    // UI work goes through handler.post because this method runs on the worker
                    // thread.
                    this.page.handler.post(new UnsupportedExtensionTask(this, message));
                    return;
                }
            } catch (OutOfMemoryError e) {
                // Too large to decode: the same error as a failed decode, not the editor.
                if ((this.page.progressDialog != null) && (this.page.progressDialog.isShowing())) {
                    try {
                        this.page.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                this.page.handler.post(new FileLoadErrorTask(this, new Exception(e)));
                return;
            } catch (Exception e) {
                if ((this.page.progressDialog != null) && (this.page.progressDialog.isShowing())) {
                    try {
                        this.page.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                e.printStackTrace();
                this.page.handler.post(new FileLoadErrorTask(this, e));
                return;
            }
            if ((this.page.progressDialog != null) && (this.page.progressDialog.isShowing())) {
                try {
                    this.page.progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            // running is cleared when the load dialog is cancelled. The progress listener also
            // returns it, so a cancel both stops decoding and skips the editor here.
            if (this.page.running) {
                this.page.handler.post(new Mp3EditorStartTask(this));
            } else {
                this.page.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }
}
