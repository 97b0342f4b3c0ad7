/*
 * Forwards the player's end-of-playback callback to the editor page's onPlaybackCompleted. The
 * method is synchronized on this listener instance.
 */
package com.quarolor.music.player;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    
    private Mp3EditorPage page;

    PlaybackCompletionListener(Mp3EditorPage page) {
        this.page = page;
    }

    @Override
    public final synchronized void onCompletion(MediaPlayer mediaPlayer) {
        this.page.onPlaybackCompleted();
    }
}
