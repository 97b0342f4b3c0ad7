/*
 * On long press of a genre row, shows a one-item "play all" popup and passes the row's full-list
 * position to GenrePlayListener, which carries out the choice.
 */
package com.quarolor.music.player;

import android.view.View;

final class GenreLongClickListener implements View.OnLongClickListener {
    /**
     * Package-private so GenrePlayListener can reach the adapter's resolver, context and fragment.
     */
    GenreAdapter adapter;
    private final int position;

    GenreLongClickListener(GenreAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity.lastTab = 0;
        ListItem listItem = new ListItem(1, this.adapter.fragment.getResources().getString(R.string.play_all));
        this.adapter.fragment.actionMenu = new TextPopup(this.adapter.fragment.getActivity(), 1);
        this.adapter.fragment.actionMenu.addItem(listItem);
        this.adapter.fragment.actionMenu.show(view);
        this.adapter.fragment.actionMenu.setListener(new GenrePlayListener(this, this.position));

        // Reports the long-click as consumed, so the row's open click does not follow on release.
        return true;
    }
}
