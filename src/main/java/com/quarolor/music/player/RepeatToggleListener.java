/*
 * Toggles the repeat preference between 1 and 2 on each tap and swaps the repeat button's
 * background to match. The overflow menu is closed first if it is open.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.LinearLayout;

final class RepeatToggleListener implements View.OnClickListener {

    private MusicPlayer player;

    RepeatToggleListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }


    @Override
    public final void onClick(View v) {
        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }
        // A missing key reads as 1, which pairs with the plain background, so the first tap stores
        // 2 with button_repeat_on. A stored value other than 1 or 2 matches no case, and the tap
        // changes nothing.
        switch (player.prefs.getInt("repeat", 1)) {

            case 1:
                player.prefsEditor.putInt("repeat", 2).commit();
                player.repeatButton
                        .setBackgroundResource(R.drawable.button_repeat_on);
                break;

            case 2:
                player.prefsEditor.putInt("repeat", 1).commit();
                player.repeatButton
                        .setBackgroundResource(R.drawable.button_repeat);
                break;

        }
    }
}
