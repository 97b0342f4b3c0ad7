/*
 * Removes one song from the list currently shown, after the user confirms the remove dialog. The
 * owner's selectMode picks the table. Modes 0, 1 and 2 delete every row with the song's name from
 * recentlyplayed, mostplayed or favourites. Any other value deletes the rows from
 * userplaylistsongs that match both the song's name and the owner's current playlistName. When at
 * least one row is deleted, the song's entry is removed from each of the five parallel
 * InnerSongsDisplayPlaylist lists, songItems is rebuilt from the remaining names and the adapter
 * is notified; otherwise a failure toast is shown.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

final class RemoveSongConfirmListener2 implements DialogInterface.OnClickListener {
    /**
     * The song picked in the menu; only its name is used, both to find it in the shared lists and
     * as the delete key.
     */
    private final MusicItem song;
    private SongMenuActionListener2 menu;

    RemoveSongConfirmListener2(SongMenuActionListener2 menu, MusicItem song) {
        this.menu = menu;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Takes the first position holding this name, so with duplicate names the first copy
            // is removed from the lists. If the name is absent, index is -1 and the later
            // remove(-1) throws into the catch below.
            int index = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
            String[] selectionArgs = new String[1];
            selectionArgs[0] = this.song.getName();

            // The select mode tells which list is shown: recently played, most played, favourites or a user playlist
            switch (menu.parent.adapter.owner.selectMode) {
                case 0:
                    int recentDeleted = 0;
                    Cursor recentCursor = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
                    // Delete runs only if a matching row exists. recentDeleted then holds the deleted row
                    // count, and 0 means nothing was removed. All rows with this name are deleted,
                    // not just one.
                    if (recentCursor.moveToFirst()) {
                        recentDeleted = this.menu.parent.adapter.owner.database
                                .delete("recentlyplayed", "songname=?", selectionArgs);
                    }
                    recentCursor.close();
                    if (recentDeleted > 0) {
                        // The plural is always asked for with a count of 1, even when the delete
                        // removed several rows with the same name.
                        Toast.makeText(menu.parent.adapter.context, menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{1}),
                                Toast.LENGTH_SHORT).show();
                        // All five lists shrink at the same index so they stay aligned; skipping
                        // one would pair later songs with the wrong path, album or artist.
                        InnerSongsDisplayPlaylist.songNames.remove(index);
                        InnerSongsDisplayPlaylist.songPaths.remove(index);
                        InnerSongsDisplayPlaylist.songAlbums.remove(index);
                        InnerSongsDisplayPlaylist.songArtists.remove(index);
                        InnerSongsDisplayPlaylist.songIcons.remove(index);
                        // songItems is rebuilt from scratch rather than removed at index, so every
                        // item is recreated with false as its second argument.
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (index = 0; index < InnerSongsDisplayPlaylist.songNames.size(); index++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(index).toString(), false));
                        }
                        // Tells the adapter its backing lists changed, so the view drops the
                        // removed row.
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    // Reached when the select found no row; the lists are left untouched.
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), Toast.LENGTH_SHORT).show();
                    break;
                // Same steps as case 0, against the mostplayed table.
                case 1:
                    int mostPlayedDeleted = 0;
                    Cursor mostPlayedCursor = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
                    if (mostPlayedCursor.moveToFirst()) {
                        mostPlayedDeleted = this.menu.parent.adapter.owner.database
                                .delete("mostplayed", "songname=?", selectionArgs);
                    }
                    mostPlayedCursor.close();
                    if (mostPlayedDeleted > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{1}),
                                Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(index);
                        InnerSongsDisplayPlaylist.songPaths.remove(index);
                        InnerSongsDisplayPlaylist.songAlbums.remove(index);
                        InnerSongsDisplayPlaylist.songArtists.remove(index);
                        InnerSongsDisplayPlaylist.songIcons.remove(index);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (index = 0; index < InnerSongsDisplayPlaylist.songNames.size(); index++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(index).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), Toast.LENGTH_SHORT).show();
                    break;
                // Same steps as case 0, against the favourites table.
                case 2:
                    int favouritesDeleted = 0;
                    Cursor favouritesCursor = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
                    if (favouritesCursor.moveToFirst()) {
                        favouritesDeleted = this.menu.parent.adapter.owner.database
                                .delete("favourites", "songname=?", selectionArgs);
                    }
                    favouritesCursor.close();
                    if (favouritesDeleted > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{1}),
                                Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(index);
                        InnerSongsDisplayPlaylist.songPaths.remove(index);
                        InnerSongsDisplayPlaylist.songAlbums.remove(index);
                        InnerSongsDisplayPlaylist.songArtists.remove(index);
                        InnerSongsDisplayPlaylist.songIcons.remove(index);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (index = 0; index < InnerSongsDisplayPlaylist.songNames.size(); index++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(index).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), Toast.LENGTH_SHORT).show();
                    break;
                // Any other select mode is treated as a user playlist. Both the playlist name and
                // the song name narrow the delete, so the same song in other playlists is kept.
                default:
                    int playlistDeleted;
                    Cursor playlistCursor = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=? AND songname=?;",
                                    new String[]{this.menu.parent.adapter.owner.playlistName, this.song.getName()});

                    if (playlistCursor.moveToFirst()) {
                        // The arguments are in songname, playlistname order to match this where
                        // clause, the reverse of the select above.
                        playlistDeleted = this.menu.parent.adapter.owner.database
                                .delete("userplaylistsongs", "songname=? AND playlistname=?",
                                        new String[]{this.song.getName(), this.menu.parent.adapter.owner.playlistName});
                    } else {
                        playlistDeleted = 0;
                    }
                    if (playlistDeleted > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{1}),
                                Toast.LENGTH_SHORT).show();
                        InnerSongsDisplayPlaylist.songNames.remove(index);
                        InnerSongsDisplayPlaylist.songPaths.remove(index);
                        InnerSongsDisplayPlaylist.songAlbums.remove(index);
                        InnerSongsDisplayPlaylist.songArtists.remove(index);
                        InnerSongsDisplayPlaylist.songIcons.remove(index);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (index = 0; index < InnerSongsDisplayPlaylist.songNames.size(); index++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(index).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Reached after each branch's break, but skipped when an exception jumps to the catch.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
