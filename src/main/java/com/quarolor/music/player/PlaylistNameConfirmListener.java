/*
 * Confirms the playlist name typed into the input field. A non-empty name is checked against every
 * name in column 1 of userplaylist. A duplicate shows a toast and leaves both dialogs open.
 * Otherwise the playlist row and a first song row for the song at songIndex are inserted, a
 * PlaylistLoadTask is started, and this dialog and the one it came from are both dismissed. An
 * empty name only shows a prompt toast.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class PlaylistNameConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    /**
     * The add-to-playlist dialog that opened this one; it is closed together with this dialog
     * after a successful create.
     */
    private final Dialog parentDialog;
    private NewPlaylistClickListener owner;
    private final EditText nameInput;
    private final int songIndex;

    PlaylistNameConfirmListener(NewPlaylistClickListener owner, EditText nameInput, int songIndex, Dialog dialog, Dialog parentDialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.songIndex = songIndex;
        this.dialog = dialog;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only a length of zero is refused, so a name made only of spaces passes and is stored as
        // typed.
        if (this.nameInput.getText().toString().length() > 0) {
            ArrayList existingNames = new ArrayList();
            Cursor cursor = this.owner.menu.parent.adapter.owner.database
                    .rawQuery("SELECT * FROM userplaylist;", null);
            if (cursor.moveToFirst()) {
                do {
                    existingNames.add(cursor.getString(1));
                } while (cursor.moveToNext());
                cursor.close();
            }
            // The comparison is exact and case-sensitive, so "Rock" and "rock" count as different
            // playlists.
            if (existingNames.contains(this.nameInput.getText().toString())) {
                Toast.makeText(this.owner.menu.parent.adapter.owner,
                        this.nameInput.getText().toString() + " " + this.owner.menu.parent.adapter.owner.getResources().getString(R.string.exists), Toast.LENGTH_SHORT).show();
                return;
            }
            this.owner.menu.parent.adapter.owner.database
                    .execSQL("INSERT INTO userplaylist(playlistname) VALUES (?);", new String[]{this.nameInput.getText().toString()});
            // The new playlist starts with this one song. Its values come from the shared lists at
            // songIndex, which must still point at the same song.
            this.owner.menu.parent.adapter.owner.database
                    .execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);",
                            new String[]{this.nameInput.getText().toString(), InnerSongsDisplayPlaylist.songNames.get(this.songIndex).toString(), InnerSongsDisplayPlaylist.songPaths.get(this.songIndex).toString(), InnerSongsDisplayPlaylist.songAlbums.get(this.songIndex).toString(), InnerSongsDisplayPlaylist.songArtists.get(this.songIndex).toString(), InnerSongsDisplayPlaylist.songIcons.get(this.songIndex).toString()});
            Toast.makeText(this.owner.menu.parent.adapter.owner,
                    this.owner.menu.parent.adapter.owner.getResources().getString(R.string.userplaylistupdated), Toast.LENGTH_SHORT).show();
            // Started only after both inserts have run.
            new PlaylistLoadTask().execute(new Void[0]);
            this.dialog.dismiss();
            this.parentDialog.dismiss();
            return;
        }
        Toast.makeText(this.owner.menu.parent.adapter.owner,
                this.owner.menu.parent.adapter.owner.getResources().getString(R.string.specifyname), Toast.LENGTH_SHORT).show();
    }
}
