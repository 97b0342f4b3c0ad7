/*
 * On a tap, closes the overflow menu if it is open and then opens the EqualizerBass screen. The
 * menu flag is reset along with the layout, so later taps see the menu as closed.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

final class EqualizerListener implements View.OnClickListener {
    private MusicPlayer player;

    EqualizerListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }
    @Override
    public final void onClick(View v) {
        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }
        Intent equalizer = new Intent(player
                .getApplicationContext(), EqualizerBass.class);
        player.startActivity(equalizer);
    }
}
