/*
 * Maps the volume seek bar onto the music stream. Each progress change restarts the panel's hide
 * timer, sets the stream volume from the progress and updates the volume icon. Both user drags and
 * setProgress calls reach it.
 */
package com.quarolor.music.player;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private MusicPlayer player;

    VolumeSeekBarListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }

    /**
     * Any exception from the audio calls or the icon update is swallowed, leaving the bar where it
     * is.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        try {
            // Restarting the hide timer on every change keeps the panel open while the bar is
            // moving.
            MusicPlayer.handler.removeCallbacks(player.volumeHider);
            MusicPlayer.handler.postDelayed(player.volumeHider, 3000);

            // Every six units of progress make one stream volume step, capped at 15
            switch (progress / 6) {

                // For example, progress 47 gives 47 / 6 = 7 and sets volume 7; progress 0 to 5
                // gives step 0 and mutes the stream.
                case 0:
                    // Flags 0 sets the volume without showing system volume UI.
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    break;
                case 1:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                    break;
                case 2:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                    break;
                case 3:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
                    break;
                case 4:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                    break;
                case 5:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
                    break;
                case 6:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
                    break;
                case 7:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                    break;
                case 8:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
                    break;
                case 9:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
                    break;
                case 10:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                    break;
                case 11:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
                    break;
                case 12:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
                    break;
                case 13:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 13, 0);
                    break;
                case 14:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
                    break;
                case 15:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
                    break;
                // Case 16 covers progress 96 up to 101. A progress of 102 or more matches no case
                // and leaves the volume as it was.
                case 16:
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
                    break;
            }

            // The icon is chosen from the volume read back, not from progress, so it shows the
            // muted image only when the stream is actually at 0.
            if (player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                player.volumeIcon.setImageResource(R.drawable.volumebk_xml);
            } else {
                player.volumeIcon.setImageResource(R.drawable.volume_xml);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Touch start and stop need no handling; all the work happens in onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
