/*
 * Hides the volume panel and clears volumeShown. It runs as the delayed task posted three seconds
 * after volume changes, and also as a click handler.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.LinearLayout;

final class VolumePanelHider implements Runnable, View.OnClickListener {

    private MusicPlayer player;

    VolumePanelHider(MusicPlayer musicPlayer){
        player = musicPlayer;
    }
    @Override
    public final void run() {
        if (player.volumeShown == 1) {
            player.volumePanel.setVisibility(LinearLayout.GONE);
            player.volumeShown = 0;
        }
    }

    /** The panel's close button hides it at once. */
    @Override
    public final void onClick(View v) {
        run();
    }
}
