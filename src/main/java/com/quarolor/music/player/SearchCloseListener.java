/*
 * Leaves search mode on InnerSongsDisplayPlaylist. It sets searchActive to 0, shows the default
 * panel in place of the search panel, empties the search text and hides the soft keyboard.
 */
package com.quarolor.music.player;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
    private InnerSongsDisplayPlaylist owner;

    SearchCloseListener(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        super();
        this.owner = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View view) {
        this.owner.searchActive = 0;
        this.owner.defaultPanel.setVisibility(View.VISIBLE);
        this.owner.searchPanel.setVisibility(View.GONE);
        this.owner.searchInput.setText("");
        this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.searchInput.getWindowToken(), 0);
    }
}
