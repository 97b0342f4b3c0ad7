/*
 * Leaves search mode. It clears searchActive and the back-press counter, shows the main panel in
 * place of the search panel, empties the query field and hides the soft keyboard using the search
 * field's window token.
 */
package com.quarolor.music.player;

import android.view.View;

final class SearchCloseClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    SearchCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            MainActivity.searchActive = 0;
            this.activity.mainPanel.setVisibility(View.VISIBLE);
            this.activity.searchPanel.setVisibility(View.GONE);
            MainActivity.searchInput.setText("");
            MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
