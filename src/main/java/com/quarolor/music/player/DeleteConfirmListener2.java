/*
 * Runs when the user confirms deleting a song from the list being shown. It picks a database table
 * from the owner's selectMode, checks that the song has a row there, and deletes it. On success it
 * removes the song at the same index from the five shared lists in InnerSongsDisplayPlaylist,
 * rebuilds songItems from the names and refreshes the adapter. A toast reports success or failure,
 * and any exception ends the handler silently before the dismiss call.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    /**
     * Menu listener that opened the dialog; its parent chain leads to the adapter, the owner
     * activity and its database.
     */
    private SongMenuActionListener parent;
    /**
     * Song chosen from the menu; only its name is used, both to find the list index and as the
     * database key.
     */
    private final MusicItem item;

    DeleteConfirmListener2(SongMenuActionListener listener, MusicItem item) {
        this.parent = listener;
        this.item = item;
    }

    /**
     * Deletes the song from the table and from the lists; the dismiss at the end runs only if no
     * step before it throws.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Position of the first entry with this name; indexOf gives -1 when the name is
            // missing, and remove(-1) would then throw into the empty catch.
            int songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(this.item.getName());
            // Single-argument array bound to songname=? in both the lookup query and the delete
            // for the three fixed tables.
            String[] args = new String[]{this.item.getName()};
            // Rows deleted; it stays 0 when the lookup finds no row, which leads to the failure
            // toast. Later it is reused as the rebuild loop counter.
            int k = 0;

            // The current list type decides which table the song is removed from
            switch (parent.parent.adapter.owner.selectMode) {
                case 0:
                    // Checks that a recently played row exists first, so delete runs only when
                    // there is something to remove.
                    Cursor cursor = this.parent.parent.adapter.owner.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", args);
                    if (cursor.moveToFirst()) {
                        // delete returns the number of rows removed; duplicate names in the table
                        // give a count above 1, while the toast still reports one.
                        k = this.parent.parent.adapter.owner.database.delete("recentlyplayed", "songname=?", args);
                    }
                    cursor.close();
                    if (k > 0) {
                        // The plural string is picked for quantity 1, and 1 is also passed as its
                        // format argument.
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, 1), Toast.LENGTH_SHORT).show();
                        // All five lists drop songIndex together so they stay aligned.
                        InnerSongsDisplayPlaylist.songNames.remove(songIndex);
                        InnerSongsDisplayPlaylist.songPaths.remove(songIndex);
                        InnerSongsDisplayPlaylist.songAlbums.remove(songIndex);
                        InnerSongsDisplayPlaylist.songArtists.remove(songIndex);
                        InnerSongsDisplayPlaylist.songIcons.remove(songIndex);
                        // The counter restarts at 0 to walk the shortened name list.
                        k = 0;
                        // songItems is rebuilt from scratch rather than edited, so its entries
                        // match songNames one to one, each with a false flag. For example, names
                        // [A, B, C] with B deleted become [A, C] and two new items.
                        InnerSongsDisplayPlaylist.songItems.clear();
                        while (k != InnerSongsDisplayPlaylist.songNames.size()) {
                            InnerSongsDisplayPlaylist.songItems.add(
                                    new MusicItem(
                                            InnerSongsDisplayPlaylist.songNames.get(k)
                                                    .toString(),
                                            false));
                            ++k;
                        }
                        // Tells the adapter that the backing data changed, so the list redraws
                        // without the removed row.
                        this.parent.parent.adapter.notifyDataSetChanged();
                    } else {
                        // Shown when no row matched or delete removed nothing; the lists are left
                        // as they were.
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    // Same check and delete as the first case, against the most played table.
                    cursor = this.parent.parent.adapter.owner.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", args);
                    if (cursor.moveToFirst()) {
                        k = this.parent.parent.adapter.owner.database.delete("mostplayed", "songname=?", args);
                    }
                    cursor.close();
                    if (k > 0) {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, 1), Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(songIndex);
                        InnerSongsDisplayPlaylist.songPaths.remove(songIndex);
                        InnerSongsDisplayPlaylist.songAlbums.remove(songIndex);
                        InnerSongsDisplayPlaylist.songArtists.remove(songIndex);
                        InnerSongsDisplayPlaylist.songIcons.remove(songIndex);
                        k = 0;
                        InnerSongsDisplayPlaylist.songItems.clear();
                        while (k != InnerSongsDisplayPlaylist.songNames.size()) {
                            InnerSongsDisplayPlaylist.songItems.add(
                                    new MusicItem(
                                            InnerSongsDisplayPlaylist.songNames.get(k)
                                                    .toString(),
                                            false));
                            ++k;
                        }
                        this.parent.parent.adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    // Same steps again for the favourites table.
                    cursor = this.parent.parent.adapter.owner.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", args);
                    if (cursor.moveToFirst()) {
                        k = this.parent.parent.adapter.owner.database.delete("favourites", "songname=?", args);
                    }
                    cursor.close();
                    if (k > 0) {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources()
                                .getQuantityString(R.plurals.deleted, 1, 1), Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(songIndex);
                        InnerSongsDisplayPlaylist.songPaths.remove(songIndex);
                        InnerSongsDisplayPlaylist.songAlbums.remove(songIndex);
                        InnerSongsDisplayPlaylist.songArtists.remove(songIndex);
                        InnerSongsDisplayPlaylist.songIcons.remove(songIndex);
                        k = 0;
                        InnerSongsDisplayPlaylist.songItems.clear();
                        while (k != InnerSongsDisplayPlaylist.songNames.size()) {
                            InnerSongsDisplayPlaylist.songItems.add(
                                    new MusicItem(
                                            InnerSongsDisplayPlaylist.songNames.get(k)
                                                    .toString(),
                                            false));
                            ++k;
                        }
                        this.parent.parent.adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    // Any other mode is a user playlist: the row must match both the owner's
                    // current playlistName and the song name, so the same song in other playlists
                    // stays.
                    cursor = this.parent.parent.adapter.owner.database.rawQuery(
                            "SELECT * FROM userplaylistsongs WHERE playlistname=? AND songname=?;",
                            new String[]{
                                    this.parent.parent.adapter.owner.playlistName,
                                    this.item.getName()});

                    if (cursor.moveToFirst()) {
                        // The where clause lists songname first, so the argument array puts the
                        // song name before the playlist name, the reverse of the query above.
                        k = this.parent.parent.adapter.owner.database.delete(
                                "userplaylistsongs",
                                "songname=? AND playlistname=?",
                                new String[]{
                                        this.item.getName(),
                                        this.parent.parent.adapter.owner.playlistName});
                    }

                    if (k > 0) {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, 1), Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(songIndex);
                        InnerSongsDisplayPlaylist.songPaths.remove(songIndex);
                        InnerSongsDisplayPlaylist.songAlbums.remove(songIndex);
                        InnerSongsDisplayPlaylist.songArtists.remove(songIndex);
                        InnerSongsDisplayPlaylist.songIcons.remove(songIndex);
                        k = 0;
                        InnerSongsDisplayPlaylist.songItems.clear();
                        while (k != InnerSongsDisplayPlaylist.songNames.size()) {
                            InnerSongsDisplayPlaylist.songItems.add(
                                    new MusicItem(
                                            InnerSongsDisplayPlaylist.songNames.get(k)
                                                    .toString(),
                                            false));
                            ++k;
                        }
                        this.parent.parent.adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this.parent.parent.adapter.context, this.parent.parent.adapter.owner.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Dismiss runs only when no earlier step threw.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
