/*
 * Opens the popup menu for one song row when its menu view is clicked. It first checks favourites
 * for a row with the song's name and stores the result in the adapter's favourite flag. It then
 * builds a new TextPopup with eight items: add to favourites for a song not yet there, remove from
 * favourites for one that is. The popup is shown at the clicked view, and each choice goes to a
 * new SongMenuActionListener2 holding this listener, the song and its position.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class SongMenuClickListener implements View.OnClickListener {
    /**
     * Read by SongMenuActionListener2, and through it by the dialog listeners, to reach the owner
     * activity, its database and the context.
     */
    final PlaylistAdapter adapter;
    private final MusicItem song;
    private final int position;

    SongMenuClickListener(PlaylistAdapter adapter, MusicItem musicItem, int position) {
        this.adapter = adapter;
        this.song = musicItem;
        this.position = position;
    }

    @Override
    public final void onClick(View anchor) {
        // Reset on each click so the flag from an earlier song does not carry over when no row is
        // found.
        this.adapter.favourite = false;
        Cursor cursor = adapter.owner.database
                .rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{this.song.getName()});
        if (cursor.moveToFirst()) {
            this.adapter.favourite = true;
        }
        cursor.close();
        // Each item's number is the code SongMenuActionListener2 switches on, so it must match
        // those cases, from 1 for play to 9 for remove from favourites.
        ListItem playItem = new ListItem(1, adapter.owner.getResources().getString(R.string.play));
        ListItem editItem = new ListItem(2, adapter.owner.getResources().getString(R.string.editmp3));
        ListItem shareItem = new ListItem(3, adapter.owner.getResources().getString(R.string.sharemp3));
        ListItem removeItem = new ListItem(4, adapter.owner.getResources().getString(R.string.remove));
        ListItem detailsItem = new ListItem(5, adapter.owner.getResources().getString(R.string.info));
        ListItem addToPlaylistItem = new ListItem(6, adapter.owner.getResources().getString(R.string.addtoplaylist));
        ListItem addFavouriteItem = new ListItem(7, adapter.owner.getResources().getString(R.string.addtoplaylistf));
        ListItem ringtoneItem = new ListItem(8, adapter.owner.getResources().getString(R.string.setas));
        ListItem removeFavouriteItem = new ListItem(9, adapter.owner.getResources().getString(R.string.remfromplaylistf));
        // A new popup replaces the owner's previous one on every click.
        adapter.owner.popupMenu = new TextPopup(adapter.owner, 1);
        // Both lists keep the same order except the seventh slot, which holds
        // remove-from-favourites or add-to-favourites.
        if (this.adapter.favourite) {
            this.adapter.owner.popupMenu.addItem(playItem);
            this.adapter.owner.popupMenu.addItem(editItem);
            this.adapter.owner.popupMenu.addItem(shareItem);
            this.adapter.owner.popupMenu.addItem(removeItem);
            this.adapter.owner.popupMenu.addItem(detailsItem);
            this.adapter.owner.popupMenu.addItem(addToPlaylistItem);
            this.adapter.owner.popupMenu.addItem(removeFavouriteItem);
            this.adapter.owner.popupMenu.addItem(ringtoneItem);
        } else {
            this.adapter.owner.popupMenu.addItem(playItem);
            this.adapter.owner.popupMenu.addItem(editItem);
            this.adapter.owner.popupMenu.addItem(shareItem);
            this.adapter.owner.popupMenu.addItem(removeItem);
            this.adapter.owner.popupMenu.addItem(detailsItem);
            this.adapter.owner.popupMenu.addItem(addToPlaylistItem);
            this.adapter.owner.popupMenu.addItem(addFavouriteItem);
            this.adapter.owner.popupMenu.addItem(ringtoneItem);
        }
        this.adapter.owner.popupMenu.show(anchor);
        // The listener is set right after show; a choice can only come later, from a user tap.
        this.adapter.owner.popupMenu
                .setListener(new SongMenuActionListener2(this, this.song, this.position));
    }
}
