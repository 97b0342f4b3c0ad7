/*
 * Opens the song's popup menu when its options view is clicked. It first checks the favourites
 * table by song name and records the result in the adapter's favourite flag. That flag decides
 * whether the menu offers add-to or remove-from favourites. The menu is created on the owner's
 * popupMenu field with numeric ids, shown at the clicked view, and given a SongMenuActionHandler2
 * that carries the same song and position. Any exception abandons the menu.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class SongOptionsClickListener implements View.OnClickListener {
    /**
     * The adapter; it holds the shared favourite flag, and its host supplies the resources, the
     * activity and the popupMenu field.
     */
    final SongListAdapter3 host;
    private final MusicItem song;
    /**
     * The row position, passed unchanged to the menu handler.
     */
    private final int position;

    SongOptionsClickListener(SongListAdapter3 host, MusicItem song, int position) {
        this.host = host;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void onClick(View sender) {
        try {
            // The flag is reset before the query, so a true left over from an earlier song cannot
            // carry over.
            this.host.favourite = false;
            Cursor cursor = SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{this.song.getName()});
            if (cursor.moveToFirst()) {
                this.host.favourite = true;
            }
            cursor.close();
            // menu ids match the cases handled in SongMenuActionHandler2
            ListItem playSong = new ListItem(1, this.host.host.getResources().getString(R.string.play));
            ListItem editTrack = new ListItem(2, this.host.host.getResources().getString(R.string.edit));
            ListItem share = new ListItem(3, this.host.host.getResources().getString(R.string.share));
            ListItem deleteSong = new ListItem(4, this.host.host.getResources().getString(R.string.delete_song));
            ListItem renameSong = new ListItem(10, this.host.host.getResources().getString(R.string.rename_song));
            ListItem songDetails = new ListItem(5, this.host.host.getResources().getString(R.string.details));
            ListItem addToPlaylist = new ListItem(6, this.host.host.getResources().getString(R.string.add_to_playlist));
            ListItem addToFavourite = new ListItem(7, this.host.host.getResources().getString(R.string.add_to_favourites));
            ListItem setAsRingtone = new ListItem(8, this.host.host.getResources().getString(R.string.set_as_ringtone));
            ListItem removeFromFavourite = new ListItem(9, this.host.host.getResources().getString(R.string.remove_from_favourite));

            // A fresh popup replaces the previous one on every click.
            host.host.popupMenu = new TextPopup(host.host.getActivity(), 1);
            // Both branches add the same items in the same order, except for the favourites entry,
            // which is id 9 (remove) when a row exists and id 7 (add) when none does.
            if (this.host.favourite) {
                host.host.popupMenu.addItem(playSong);
                host.host.popupMenu.addItem(editTrack);
                host.host.popupMenu.addItem(share);
                host.host.popupMenu.addItem(deleteSong);
                host.host.popupMenu.addItem(renameSong);
                host.host.popupMenu.addItem(songDetails);
                host.host.popupMenu.addItem(addToPlaylist);
                host.host.popupMenu.addItem(removeFromFavourite);
                host.host.popupMenu.addItem(setAsRingtone);
            } else {
                host.host.popupMenu.addItem(playSong);
                host.host.popupMenu.addItem(editTrack);
                host.host.popupMenu.addItem(share);
                host.host.popupMenu.addItem(deleteSong);
                host.host.popupMenu.addItem(renameSong);
                host.host.popupMenu.addItem(songDetails);
                host.host.popupMenu.addItem(addToPlaylist);
                host.host.popupMenu.addItem(addToFavourite);
                host.host.popupMenu.addItem(setAsRingtone);
            }

            host.host.popupMenu.show(sender);
            // The handler is attached after show(); it receives this listener, the song and the
            // position.
            host.host.popupMenu.setListener(new SongMenuActionHandler2(this, this.song, this.position));
            MainActivity.lastTab = 0;
        } catch (Exception ignored) {
        }
    }
}
