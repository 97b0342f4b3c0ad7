/*
 * Shows the same play and delete popup as SongClickListener, but on a long press, and sends the
 * choice to SongLongClickMenuHandler, which reaches back through owner to the adapter's fragment
 * and context.
 */
package com.quarolor.music.player;

import android.view.View;

final class SongLongClickListener6 implements View.OnLongClickListener {

    AlbumAdapter owner;
    private final MusicItem song;

    SongLongClickListener6(AlbumAdapter albumAdapter, MusicItem song) {
        owner = albumAdapter;
        this.song = song;
    }

    @Override
    public final boolean onLongClick(View view) {
        ListItem playItem = new ListItem(1, this.owner.fragment.getResources().getString(R.string.songcontext));
        ListItem deleteItem = new ListItem(2, this.owner.fragment.getResources().getString(R.string.deletetitle));
        this.owner.fragment.popupMenu = new TextPopup(this.owner.fragment.getActivity(), 1);
        this.owner.fragment.popupMenu.addItem(playItem);
        this.owner.fragment.popupMenu.addItem(deleteItem);
        this.owner.fragment.popupMenu.show(view);
        this.owner.fragment.popupMenu.setListener(new SongLongClickMenuHandler(this, this.song));
        // Resets the shared MainActivity tab value to 0 whenever this popup opens.
        MainActivity.lastTab = 0;
        // Returning false leaves the long press unconsumed, so the view may still deliver a click
        // when the touch ends.
        return false;
    }

}
