/*
 * Toggles the shuffle preference between 0 and 1 on each tap and sets the matching shuffle button
 * background. The overflow menu is closed first if it is open.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.LinearLayout;

final class ShuffleToggleListener implements View.OnClickListener {
    private MusicPlayer player;

    ShuffleToggleListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }


    @Override
    public final void onClick(View v) {

        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }

        // A missing key reads as 0, so the first tap stores 1 with button_shuffle_on. A stored
        // value other than 0 or 1 matches no case and leaves everything unchanged; commit writes
        // synchronously.
        switch (player.prefs.getInt("shuffle", 0)) {

            case 0:
                player.prefsEditor.putInt("shuffle", 1).commit();
                player.shuffleButton
                        .setBackgroundResource(R.drawable.button_shuffle_on);
                break;

            case 1:
                player.prefsEditor.putInt("shuffle", 0).commit();
                player.shuffleButton
                        .setBackgroundResource(R.drawable.button_shuffle);
                break;
        }
    }
}
