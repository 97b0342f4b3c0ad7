/*
 * On each tap, flips menuVisible between 0 and 1 and shows or hides menuLayout to match. This is
 * the same flag the other listeners clear before acting.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.LinearLayout;

final class VolumePanelToggleListener implements View.OnClickListener {
    private MusicPlayer player;

    VolumePanelToggleListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }


    @Override
    public final void onClick(View v) {
        if (player.menuVisible == 0) {

            player.menuVisible = 1;
            player.menuLayout.setVisibility(LinearLayout.VISIBLE);

        } else {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }
    }
}
