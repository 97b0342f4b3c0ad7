/*
 * Runs the playlist screen's shared song adapter filter with the whole current text after every
 * edit. The other two callbacks do nothing, and the constructor argument is unused.
 */
package com.quarolor.music.player;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
    SearchTextWatcher2(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // text got shorter: start filtering again from the full list
        if (count < before) {
            InnerSongsDisplayPlaylist.songAdapter.restoreItems();
        }
        InnerSongsDisplayPlaylist.songAdapter.getFilter().filter(text.toString());
    }
}
