/*
 * Handles a tap on one playlist row of the add-to-playlist dialog. The row view's id is the index
 * into the playlist-name list, and the song is read from the shared InnerSongsDisplayPlaylist
 * lists at the given position. It scans the chosen playlist's rows in userplaylistsongs for the
 * same song name. It inserts a row with the song's name, path, album, artist and icon only when
 * none matches, shows a toast for either outcome, and then dismisses the dialog.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class AddToPlaylistListener2 implements View.OnClickListener {
    /**
     * Playlist names in the same order as the rows built for the dialog, so a row with id i maps
     * to playlists.get(i).
     */
    private final ArrayList playlists;
    /**
     * Index into the parallel InnerSongsDisplayPlaylist lists. All six values read here use it, so
     * those lists must not shift between building the dialog and the tap.
     */
    private final int position;
    private final Dialog dialog;
    private SongMenuActionListener2 menu;

    AddToPlaylistListener2(SongMenuActionListener2 menu, ArrayList playlists, int position, Dialog dialog) {
        this.menu = menu;
        this.playlists = playlists;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Reads every song row of the chosen playlist; column 2 of each row is compared with the
        // song name below.
        Cursor cursor = this.menu.parent.adapter.owner.database
                .rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?",
                        new String[]{this.playlists.get(id).toString()});

        boolean alreadyAdded = false;
        if (cursor.moveToFirst()) {
            alreadyAdded = false;
            do {
                // The match is by song name only, so two songs with the same name but different
                // paths count as the same. The loop keeps going after a hit, which does not change
                // the result.
                if (InnerSongsDisplayPlaylist.songNames.get(this.position).toString()
                        .equals(cursor.getString(2))) {
                    alreadyAdded = true;
                }
            } while (cursor.moveToNext());
        }
        if (!alreadyAdded) {
            // The placeholders bind each value as a parameter, so names containing quotes are
            // stored as typed.
            this.menu.parent.adapter.owner.database
                    .execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);",
                            new String[]{this.playlists.get(id).toString(), InnerSongsDisplayPlaylist.songNames.get(this.position).toString(), InnerSongsDisplayPlaylist.songPaths.get(this.position).toString(), InnerSongsDisplayPlaylist.songAlbums.get(this.position).toString(), InnerSongsDisplayPlaylist.songArtists.get(this.position).toString(), InnerSongsDisplayPlaylist.songIcons.get(this.position).toString()});
            Toast.makeText(this.menu.parent.adapter.owner,
                    this.menu.parent.adapter.owner.getResources().getString(R.string.userplaylistupdated), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.menu.parent.adapter.owner,
                    this.menu.parent.adapter.owner.getResources().getString(R.string.alreadyinplaylist), Toast.LENGTH_SHORT).show();
        }
        // Runs on both outcomes, so a tap on a playlist that already has the song also closes the
        // dialog.
        this.dialog.dismiss();
    }
}
