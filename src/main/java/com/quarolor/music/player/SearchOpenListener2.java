/*
 * Enters search mode on InnerSongsDisplayPlaylist, the reverse of SearchCloseListener. It sets
 * searchActive to 1, swaps the default panel for the search panel, forces the soft keyboard open
 * and focuses the search field.
 */
package com.quarolor.music.player;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchOpenListener2 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist owner;

    SearchOpenListener2(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        super();
        this.owner = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View view) {
        this.owner.searchActive = 1;
        this.owner.defaultPanel.setVisibility(View.GONE);
        this.owner.searchPanel.setVisibility(View.VISIBLE);
        this.owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        this.owner.searchInput.requestFocus();
    }
}
