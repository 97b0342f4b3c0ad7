package com.quarolor.music.player;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(InnerSongsDisplay display) {}

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // When fewer characters replace more (i3 < i2), text was deleted. The full list is
        // restored first; the filter then searches the full list.
        if (i3 < i2) {
            InnerSongsDisplay.songListAdapter.restoreItems();
        }
        InnerSongsDisplay.songListAdapter.getFilter().filter(charSequence.toString());
    }
}
