/*
 * Posted to the page's handler when preparing playback fails. It shows the page's load error with
 * the read_error text and the IOException.
 */
package com.quarolor.music.player;

import java.io.IOException;

final class MediaPrepareErrorTask implements Runnable {
    
    private MediaPlayerPrepareThread thread;
    private final IOException error;

    MediaPrepareErrorTask(MediaPlayerPrepareThread thread, IOException e) {
        this.thread = thread;
        this.error = e;
    }

    @Override
    public final void run() {
        Mp3EditorPage.showLoadError(this.thread.page, "ReadError", this.thread.page.getResources().getText(R.string.read_error), this.error);
    }
}
