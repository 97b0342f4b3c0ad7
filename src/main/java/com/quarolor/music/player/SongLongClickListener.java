/*
 * Long-press handler for one song row. It looks the song's name up in the favourites table,
 * records the result in the adapter's favourite flag, builds a new TextPopup on the screen with
 * nine entries and shows it at the pressed view. The two entry lists differ only in their eighth
 * entry: addFavourite (id 7) for a song not in the table, rmFavourite (id 9) for one that is.
 * Selections go to a SongMenu built with this handler, the song and its position in the full list.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class SongLongClickListener implements View.OnLongClickListener {
    SongListAdapter adapter;
    private final MusicItem song;
    private final int position;

    SongLongClickListener(SongListAdapter songListAdapter, MusicItem songItem, int position) {
        this.adapter = songListAdapter;
        this.song = songItem;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        try {
            // The flag is cleared first so the result of an earlier press on another song is not
            // reused.
            this.adapter.favourite = false;
            // The name is bound as a parameter, and any matching row makes the song a favourite.
            Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{this.song.getName()});
            if (cursor.moveToFirst()) {
                this.adapter.favourite = true;
            }
            // If the query throws, the catch below returns false and no menu appears.
            cursor.close();
            // The numeric ids do not follow add order: id 10 is added fifth, and ids 7 and 9 never
            // appear together.
            ListItem playItem = new ListItem(1, this.adapter.activity.getResources().getString(R.string.sorttitle));
            ListItem editItem = new ListItem(2, this.adapter.activity.getResources().getString(R.string.repeat_one));
            ListItem shareItem = new ListItem(3, this.adapter.activity.getResources().getString(R.string.repeat_all));
            ListItem deleteItem = new ListItem(4, this.adapter.activity.getResources().getString(R.string.favourite_all));
            ListItem renameItem = new ListItem(10, this.adapter.activity.getResources().getString(R.string.freebead));
            ListItem detailsItem = new ListItem(5, this.adapter.activity.getResources().getString(R.string.mail_friend));
            ListItem addToPlaylistItem = new ListItem(6, this.adapter.activity.getResources().getString(R.string.share_song));
            ListItem addFavouriteItem = new ListItem(7, this.adapter.activity.getResources().getString(R.string.addFavourite));
            ListItem ringtoneItem = new ListItem(8, this.adapter.activity.getResources().getString(R.string.share_list));
            ListItem removeFavouriteItem = new ListItem(9, this.adapter.activity.getResources().getString(R.string.rmFavourite));
            // Each long press replaces activity.popupMenu with a new popup.
            this.adapter.activity.popupMenu = new TextPopup(this.adapter.activity, 1);
            if (!this.adapter.favourite) {
                this.adapter.activity.popupMenu.addItem(playItem);
                this.adapter.activity.popupMenu.addItem(editItem);
                this.adapter.activity.popupMenu.addItem(shareItem);
                this.adapter.activity.popupMenu.addItem(deleteItem);
                this.adapter.activity.popupMenu.addItem(renameItem);
                this.adapter.activity.popupMenu.addItem(detailsItem);
                this.adapter.activity.popupMenu.addItem(addToPlaylistItem);
                this.adapter.activity.popupMenu.addItem(addFavouriteItem);
                this.adapter.activity.popupMenu.addItem(ringtoneItem);
            } else {
                this.adapter.activity.popupMenu.addItem(playItem);
                this.adapter.activity.popupMenu.addItem(editItem);
                this.adapter.activity.popupMenu.addItem(shareItem);
                this.adapter.activity.popupMenu.addItem(deleteItem);
                this.adapter.activity.popupMenu.addItem(renameItem);
                this.adapter.activity.popupMenu.addItem(detailsItem);
                this.adapter.activity.popupMenu.addItem(addToPlaylistItem);
                this.adapter.activity.popupMenu.addItem(removeFavouriteItem);
                this.adapter.activity.popupMenu.addItem(ringtoneItem);
            }
            // The listener is set after show. The position passed on is the one from getView,
            // which is -1 when the song was not found in allItems.
            this.adapter.activity.popupMenu.show(view);
            this.adapter.activity.popupMenu.setListener(new SongMenu(this, this.song, this.position));
            // Returning false tells Android the long click was not consumed.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
