/*
 * Enters search mode. It sets searchActive, swaps the main panel for the search panel, forces the
 * soft keyboard open and focuses the search field.
 */
package com.quarolor.music.player;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchOpenClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    SearchOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            MainActivity.searchActive = 1;
            this.activity.mainPanel.setVisibility(View.GONE);
            this.activity.searchPanel.setVisibility(View.VISIBLE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the close
            // listener does.
            MainActivity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            MainActivity.searchInput.requestFocus();
        } catch (Exception e) {
        }
    }
}
