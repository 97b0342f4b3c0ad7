/*
 * Shows the volume panel and raises the music stream one step per tap. It also syncs the seek bar
 * and icon and restarts the timer that hides the panel.
 */
package com.quarolor.music.player;

import android.media.AudioManager;
import android.view.View;
import android.widget.LinearLayout;

final class VolumeButtonListener implements View.OnClickListener {
    private MusicPlayer player;

    VolumeButtonListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }

    @Override
    public final void onClick(View v) {

        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }
        player.volumeShown = 1;
        player.volumePanel.setVisibility(LinearLayout.VISIBLE);
        // Flags 0 means no system volume UI is shown for this step.
        player.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, 0);
        // The seek bar uses six units per volume step, the inverse of VolumeSeekBarListener. For
        // example, volume 7 gives progress 42, and 42 / 6 maps back to 7.
        MusicPlayer.volumeSeekBar
                .setProgress(player.audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
        // Removing the pending hider first restarts the three-second countdown instead of queuing
        // a second one.
        MusicPlayer.handler.removeCallbacks(player.volumeHider);
        MusicPlayer.handler.postDelayed(player.volumeHider, 3000);
        if (player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            player.volumeIcon.setImageResource(R.drawable.volumebk_xml);
        } else {
            player.volumeIcon.setImageResource(R.drawable.volume_xml);
        }
    }
}
