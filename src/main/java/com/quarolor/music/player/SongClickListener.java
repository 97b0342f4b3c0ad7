/*
 * Opens a two-entry popup when an album row is tapped: entry 1 starts playback of the album and
 * entry 2 asks to delete it. The popup is stored on the adapter's fragment. Its choice goes to
 * SongClickMenuHandler, which reaches back through owner.
 */
package com.quarolor.music.player;

import android.view.View;

final class SongClickListener implements View.OnClickListener {

    private final MusicItem song;
    AlbumAdapter owner;

    SongClickListener(AlbumAdapter albumAdapter, MusicItem song) {
        owner = albumAdapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        ListItem playItem = new ListItem(1, this.owner.fragment.getResources().getString(R.string.songcontext));
        ListItem deleteItem = new ListItem(2, this.owner.fragment.getResources().getString(R.string.deletetitle));
        this.owner.fragment.popupMenu = new TextPopup(this.owner.fragment.getActivity(), 1);
        this.owner.fragment.popupMenu.addItem(playItem);
        this.owner.fragment.popupMenu.addItem(deleteItem);
        this.owner.fragment.popupMenu.show(view);
        this.owner.fragment.popupMenu.setListener(new SongClickMenuHandler(this, this.song));
        // Sets the shared MainActivity tab value to 0 each time the popup opens.
        MainActivity.lastTab = 0;
    }
}
