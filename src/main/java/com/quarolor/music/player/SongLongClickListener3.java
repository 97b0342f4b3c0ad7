/*
 * Builds and shows the song's popup menu on a long press. It first queries the favourites table to
 * choose between the add and remove favourites entries, and stores that result in the adapter's
 * favourite flag. It then fills a new TextPopup on the owner, shows it at the pressed view and
 * attaches a SongMenuActionListener that runs the chosen entry.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class SongLongClickListener3 implements View.OnLongClickListener {
	/**
	 * Read by the menu listener to reach the owner activity, its database and context.
	 */
	PlaylistAdapter adapter;
	private final MusicItem item;
	/**
	 * Index of the song in the shared lists, passed on to the menu listener.
	 */
	private final int position;

    SongLongClickListener3(
            PlaylistAdapter playlistAdapter,
            MusicItem musicItem,
            int position) {
        this.adapter = playlistAdapter;
        this.item = musicItem;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Reset before the lookup so that a value left by an earlier long press never decides this
        // menu.
        adapter.favourite = false;

        final String[] args = new String[]{ this.item.getName() };
        final Cursor cursor = adapter.owner.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", args);

        if (cursor.moveToFirst()) {
            adapter.favourite = true;
        }

        cursor.close();

        // The numbers 1 to 9 are the ids the menu listener switches on; the display order below is
        // separate from them.
        ListItem playCurrentItem = new ListItem(1, adapter.owner.getResources().getString(R.string.play_song));
        ListItem cutItem = new ListItem(2, adapter.owner.getResources().getString(R.string.crop_item));
        ListItem shareItem = new ListItem(3, adapter.owner.getResources().getString(R.string.share_item));
        ListItem deleteItem = new ListItem(4, adapter.owner.getResources().getString(R.string.delete));
        ListItem fileInfoItem = new ListItem(5, adapter.owner.getResources().getString(R.string.file_info));
        ListItem addToListItem = new ListItem(6, adapter.owner.getResources().getString(R.string.add_to_playlist));
        ListItem addToFavouritesItem = new ListItem(7, adapter.owner.getResources().getString(R.string.add_to_favourites));
        ListItem setAsRingtoneItem = new ListItem(8, adapter.owner.getResources().getString(R.string.set_as_ringtone));
        ListItem removeFromFavouritesItem = new ListItem(9, adapter.owner.getResources().getString(R.string.remove_from_favourites));

        // A fresh popup replaces the owner's previous one on every long press.
        adapter.owner.popupMenu = new TextPopup(adapter.owner, 1);

        // Songs already in favourites get "remove from favourites" instead of "add to favourites"
        if (adapter.favourite) {
            adapter.owner.popupMenu.addItem(playCurrentItem);
            adapter.owner.popupMenu.addItem(cutItem);
            adapter.owner.popupMenu.addItem(shareItem);
            adapter.owner.popupMenu.addItem(deleteItem);
            adapter.owner.popupMenu.addItem(fileInfoItem);
            adapter.owner.popupMenu.addItem(addToListItem);
            adapter.owner.popupMenu.addItem(removeFromFavouritesItem);
            adapter.owner.popupMenu.addItem(setAsRingtoneItem);
        } else {
            adapter.owner.popupMenu.addItem(playCurrentItem);
            adapter.owner.popupMenu.addItem(cutItem);
            adapter.owner.popupMenu.addItem(shareItem);
            adapter.owner.popupMenu.addItem(deleteItem);
            adapter.owner.popupMenu.addItem(fileInfoItem);
            adapter.owner.popupMenu.addItem(addToListItem);
            adapter.owner.popupMenu.addItem(addToFavouritesItem);
            adapter.owner.popupMenu.addItem(setAsRingtoneItem);
        }

        adapter.owner.popupMenu.show(v);

        adapter.owner.popupMenu.setListener(new SongMenuActionListener(this, item, position));

        // Returning false reports the long press to the Android view system as not consumed.
        return false;
    }
}
