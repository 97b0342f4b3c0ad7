/*
 * Click handler for a genre row that shows a one-item popup offering Play and passes the choice,
 * with this genre's index, to GenreMenuSelectListener.
 */
package com.quarolor.music.player;

import android.view.View;

final class GenreMenuClickListener implements View.OnClickListener {
    GenreAdapter adapter;
    private final int genreId;

    GenreMenuClickListener(GenreAdapter genreAdapter, int id) {
        adapter = genreAdapter;
        genreId = id;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.lastTab = 0;
        ListItem listItem = new ListItem(1, adapter.fragment.getResources().getString(R.string.play));
        adapter.fragment.actionMenu = new TextPopup(adapter.fragment.getActivity(), 1);
        adapter.fragment.actionMenu.addItem(listItem);
        adapter.fragment.actionMenu.show(view);
        // The select listener keeps this object to reach the adapter's resolver, context and
        // fragment.
        adapter.fragment.actionMenu.setListener(new GenreMenuSelectListener(this, genreId));
    }
}
