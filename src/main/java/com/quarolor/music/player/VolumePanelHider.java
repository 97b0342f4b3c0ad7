package com.quarolor.music.player;

import android.widget.LinearLayout;

/**
 * Runs 3 s after the last volume activity. It hides the panel only while it is still marked as
 * shown.
 */
final class VolumePanelHider implements Runnable {

    private MusicPlayer player;

    VolumePanelHider(MusicPlayer musicPlayer){
        player = musicPlayer;
    }
    @Override
    public final void run() {
        if (player.volumeShown == 1) {
            player.volumeLayout.setVisibility(LinearLayout.GONE);
            player.volumeShown = 0;
        }
    }
}
