/*
 * Opens the CircleLay screen and closes the shared menu panel, resetting the activity's back-press
 * counter first.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class CircleLayOpenClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    CircleLayOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), CircleLay.class));
            // menuVisible is cleared along with hiding the layout, so the toggle listener's next
            // click shows the menu again.
            MainActivity.menuVisible = 0;
            MainActivity.menuLayout.setVisibility(View.GONE);
            MainActivity.menuLayout.startAnimation(MainActivity.hideMenu);
        } catch (Exception e) {
        }
    }
}
