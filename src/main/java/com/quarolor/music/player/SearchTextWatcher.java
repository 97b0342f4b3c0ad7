package com.quarolor.music.player;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(InnerSongsDisplay display) {}

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // When fewer characters replace more (count < before), text was deleted. The full list is
        // restored first; the filter then searches the full list.
        if (count < before) {
            InnerSongsDisplay.songListAdapter.restoreItems();
        }
        InnerSongsDisplay.songListAdapter.getFilter().filter(text.toString());
    }
}
