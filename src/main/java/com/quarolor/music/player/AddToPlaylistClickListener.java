/*
 * Adds the song at a fixed position in InnerSongsDisplay's shared lists to the user playlist
 * picked by clicking a view. It reads that playlist's rows from userplaylistsongs and looks for
 * the same song name. It inserts a row built from the five parallel lists only when no match is
 * found, then shows one of two toasts and closes the dialog. Any exception is swallowed and leaves
 * the dialog open.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class AddToPlaylistClickListener implements View.OnClickListener {
    private SongMenuAction host;
    private final ArrayList playlistNames;
    private final int position;
    private final Dialog dialog;

    AddToPlaylistClickListener(SongMenuAction host, ArrayList playlistNames, int position, Dialog dialog) {
        this.host = host;
        this.playlistNames = playlistNames;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            boolean flag = false;
            // The clicked view's id is used directly as the index into playlistNames, so the views
            // must carry ids 0 to n-1 in that list's order; any other id throws, and the dialog
            // stays open.
            int id = v.getId();
            Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", new String[]{this.playlistNames.get(id).toString()});
            if (cursor.moveToFirst()) {
                do {
                    // Only column 2 is compared with the song name, so a song with the same name
                    // but a different path counts as already present.
                    if (InnerSongsDisplay.songNames.get(this.position).toString().equals(cursor.getString(2))) {
                        flag = true;
                    }
                } while (cursor.moveToNext());
            }
            if (!flag) {
                // All five lists are read at the same position, so they must stay parallel and of
                // equal length.
                InnerSongsDisplay.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[]{this.playlistNames.get(id).toString(), InnerSongsDisplay.songNames.get(this.position).toString(), InnerSongsDisplay.songPaths.get(this.position).toString(), InnerSongsDisplay.songAlbums.get(this.position).toString(), InnerSongsDisplay.songArtists.get(this.position).toString(), InnerSongsDisplay.songIcons.get(this.position).toString()});
                Toast.makeText(AddToPlaylistClickListener.this.host.host.owner.activity, AddToPlaylistClickListener.this.host.host.owner.activity.getResources().getString(R.string.lang_31), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(host.host.owner.activity, host.host.owner.activity.getResources().getString(R.string.lang_32), Toast.LENGTH_SHORT).show();
            }
            this.dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
