/*
 * Leaves search mode on the song list screen: it resets searchMode to 0, shows the song list,
 * hides the search panel, empties the search field and hides the soft keyboard.
 */
package com.quarolor.music.player;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    ClearSearchClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.display.searchMode = 0;
        this.display.songListLayout.setVisibility(View.VISIBLE);
        this.display.searchPanelLayout.setVisibility(View.GONE);
        this.display.searchEditText.setText("");
        this.display.inputMethodManager.hideSoftInputFromWindow(this.display.searchEditText.getWindowToken(), 0);
    }
}
