/*
 * Switches InnerSongsDisplay to search: sets searchMode to 1, hides the song list, shows the
 * search panel, forces the soft keyboard open and focuses the search field.
 */
package com.quarolor.music.player;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchOpenListener implements View.OnClickListener {

    private InnerSongsDisplay display;

    SearchOpenListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override
    public final void onClick(View view) {
        display.searchMode=1;
        display.songListLayout.setVisibility(View.GONE);
        display.searchPanelLayout.setVisibility(View.VISIBLE);
        display.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        display.searchEditText.requestFocus();
    }
}
