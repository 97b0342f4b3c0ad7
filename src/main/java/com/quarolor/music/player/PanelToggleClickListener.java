/*
 * Toggles the shared menu panel. It decides from the static menuVisible flag (0 hidden, 1 shown)
 * rather than from the view's own visibility.
 */
package com.quarolor.music.player;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    PanelToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            // The flag is updated before the view, so it already matches the new state even if the
            // animation call throws.
            if (MainActivity.menuVisible == 0) {
                MainActivity.menuVisible = 1;
                MainActivity.menuLayout.setVisibility(View.VISIBLE);
                MainActivity.menuLayout.startAnimation(MainActivity.showMenu);
            } else {
                MainActivity.menuVisible = 0;
                MainActivity.menuLayout.setVisibility(View.GONE);
                MainActivity.menuLayout.startAnimation(MainActivity.hideMenu);
            }
        } catch (Exception e) {
        }
    }
}
