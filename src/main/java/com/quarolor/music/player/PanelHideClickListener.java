/*
 * Hides the shared menu panel without an animation and clears menuVisible, so the toggle
 * listener's next click shows it again.
 */
package com.quarolor.music.player;

import android.view.View;

final class PanelHideClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    PanelHideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            MainActivity.menuLayout.setVisibility(View.GONE);
            MainActivity.menuVisible = 0;
        } catch (Exception e) {
        }
    }
}
