/*
 * Creates a user playlist from the typed name and stores the song at a fixed position of
 * InnerSongsDisplay's shared lists as its first entry. An empty name, or a name already among the
 * userplaylist rows, only shows a toast and leaves both dialogs open. On success it inserts into
 * userplaylist and then userplaylistsongs and starts a PlaylistLoadTask. It then dismisses the
 * name dialog and the dialog that opened it. Exceptions are swallowed.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class CreatePlaylistListener implements View.OnClickListener {
    private NewPlaylistDialogListener owner;
    private final EditText nameInput;
    private final int position;
    private final Dialog dialog;
    private final Dialog parentDialog;

    CreatePlaylistListener(NewPlaylistDialogListener owner, EditText nameInput, int position, Dialog dialog, Dialog parentDialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.position = position;
        this.dialog = dialog;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Length is checked on the raw text, so a name made only of spaces is accepted.
            if (nameInput.getText().toString().length() > 0) {
                ArrayList playlistNames = new ArrayList();
                Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylist;", null);
                if (cursor.moveToFirst()) {
                    do {
                        // Column 1 of each userplaylist row is taken as the playlist name for the
                        // duplicate check below.
                        String name = cursor.getString(1);
                        playlistNames.add(name);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // contains compares with String.equals, so the check is case-sensitive: with
                // "Rock" stored, typing "rock" creates a second playlist.
                if (!playlistNames.contains(nameInput.getText().toString())) {
                    // The playlist row goes in before its first song row, and both rows use the
                    // same name.
                    InnerSongsDisplay.database.execSQL("INSERT INTO userplaylist(playlistname) VALUES (?);", new String[]{CreatePlaylistListener.this.nameInput.getText().toString()});
                    InnerSongsDisplay.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[]{CreatePlaylistListener.this.nameInput.getText().toString(), InnerSongsDisplay.songNames.get(CreatePlaylistListener.this.position).toString(), InnerSongsDisplay.songPaths.get(CreatePlaylistListener.this.position).toString(), InnerSongsDisplay.songAlbums.get(CreatePlaylistListener.this.position).toString(), InnerSongsDisplay.songArtists.get(CreatePlaylistListener.this.position).toString(), InnerSongsDisplay.songIcons.get(CreatePlaylistListener.this.position).toString()});
                    Toast.makeText(owner.host.host.owner.activity, owner.host.host.owner.activity.getResources().getString(R.string.lang_31), Toast.LENGTH_SHORT).show();
                    // The task is started only after both inserts have run.
                    new PlaylistLoadTask().execute();
                    this.dialog.dismiss();
                    // The dialog this one was opened from is closed too, so neither stays on
                    // screen.
                    this.parentDialog.dismiss();
                } else {
                    Toast.makeText(owner.host.host.owner.activity, nameInput.getText().toString() + " " + owner.host.host.owner.activity.getResources().getString(R.string.lang_17), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.host.host.owner.activity, owner.host.host.owner.activity.getResources().getString(R.string.lang_33), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }
    }
}
