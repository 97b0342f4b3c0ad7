/*
 * On a worker thread, loads the editor settings from the page's private preferences, then prepares
 * a MediaPlayer for the page's file. The player is assigned to page.mediaPlayer only after
 * prepare() succeeds. An IOException is reported through MediaPrepareErrorTask on the handler, and
 * any other failure is dropped silently.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

final class MediaPlayerPrepareThread extends Thread {
    
    Mp3EditorPage page;

    MediaPlayerPrepareThread(Mp3EditorPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            this.page.settings = EditorSettings.fromPreferences(this.page.getPreferences(Context.MODE_PRIVATE));
            try {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(this.page.file.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks until the player is ready, which is why this runs off the UI
                // thread.
                player.prepare();
                this.page.mediaPlayer = player;
            } catch (IOException e) {
                this.page.handler.post(new MediaPrepareErrorTask(this, e));
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }
}
