package com.quarolor.music.player;

import android.view.View;

final class SearchCloseButtonListener implements View.OnClickListener {
    
    private MainActivity activity;

    SearchCloseButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The close button of the search panel: leaves search like SearchCloseClickListener, with
     * the text cleared (which restores the lists) and the keyboard hidden.
     */
    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            MainActivity.searchActive = 0;
            this.activity.mainPanel.setVisibility(0);
            this.activity.searchPanel.setVisibility(8);
            MainActivity.searchInput.setText("");
            MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
