/*
 * Renames the song chosen in InnerSongsDisplay to the text typed in the dialog. It renames the
 * audio file on disk, replaces its media store row with a new one and broadcasts a scan request.
 * It then writes the new name and path, in this order, into the recentlyplayed, mostplayed and
 * favourites tables, the now-playing preferences, the stored queue, SongLibrary's lists and
 * InnerSongsDisplay's lists. An empty name does nothing, and the dialog closes only after the last
 * list update succeeds.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameSongClickListener implements View.OnClickListener {
    private SongMenuAction host;
    private final EditText nameInput;
    private final MusicItem song;
    private final Dialog dialog;

    RenameSongClickListener(SongMenuAction host, EditText nameInput, MusicItem song, Dialog dialog) {
        this.host = host;
        this.nameInput = nameInput;
        this.song = song;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (nameInput.getText().length() > 0) {
            // If the name is absent, indexOf gives -1, and the get below throws out of onClick,
            // since this part is outside the try.
            int selectedIndex = InnerSongsDisplay.songNames.indexOf(song.getName());
            // The old name is replaced in the file name only, not in folder names. For example,
            // /sdcard/Music/01 Old.mp3 renamed to "New" becomes /sdcard/Music/01 New.mp3.
            File oldFile = new File(InnerSongsDisplay.songPaths.get(selectedIndex).toString());
            // String.replace changes every occurrence: renaming "Go" in "Go Go.mp3" to "Run" gives
            // "Run Run.mp3". A file name that does not contain the old name stays as it is, and
            // only the records below change.
            File newFile = new File(oldFile.getParent(), oldFile.getName().replace(InnerSongsDisplay.songNames.get(selectedIndex).toString(), RenameSongClickListener.this.nameInput.getText().toString()));
            // The file is renamed first, when it exists. A name another file in the folder has,
            // or a failed rename, changes nothing else and leaves the dialog open.
            if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
                Toast.makeText(host.host.owner.context, nameInput.getText().toString() + "  " + host.host.owner.context.getResources().getString(R.string.tonealreadyexext_strings), Toast.LENGTH_LONG).show();
                return;
            }
            // A file that is already gone skips the rename, but the records below are still
            // rewritten.
            if (oldFile.exists() && !oldFile.renameTo(newFile)) return;
            // The old row's length is carried into the new row.
            Cursor oldRow = host.host.owner.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"duration"}, "_data=?", new String[]{oldFile.getPath()}, null);
            // With no matching media row, duration stays null.
            String duration = oldRow.moveToFirst() ? oldRow.getString(0) : null;
            oldRow.close();
            // The old row is deleted by the stored path, the same path oldFile was built from,
            // before the replacement row is inserted.
            host.host.owner.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{InnerSongsDisplay.songPaths.get(selectedIndex).toString()});
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues(7);
            // This is newFile's path. It is the value written to the media store, the
            // tables and the preferences.
            String songPath = newFile.getPath();
            values.put("title", RenameSongClickListener.this.nameInput.getText().toString());
            // time / 1000 turns milliseconds into whole seconds, so 5250 ms becomes 5.
            values.put("date_added", (int) (time / 1000));
            values.put("mime_type", "audio/mp3");
            values.put("_data", songPath);
            values.put("album", InnerSongsDisplay.songAlbums.get(selectedIndex).toString());
            values.put("duration", duration);
            values.put("album", InnerSongsDisplay.songAlbums.get(selectedIndex).toString());
            Uri newUri = host.host.owner.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The scan broadcast carries the Uri that insert returned.
            host.host.owner.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

            try {
                // Table rows are matched by the old name held in song, not by path, and both the
                // name and the path are rewritten.
                Cursor recentCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", new String[]{this.song.getName()});
                if (recentCursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("songname", RenameSongClickListener.this.nameInput.getText().toString());
                    cv.put("songpath", songPath);
                    InnerSongsDisplay.database.update("recentlyplayed", cv, "songname=?", new String[]{this.song.getName()});
                }
                recentCursor.close();
                Cursor mostPlayedCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", new String[]{this.song.getName()});
                if (mostPlayedCursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("songname", RenameSongClickListener.this.nameInput.getText().toString());
                    cv.put("songpath", songPath);
                    InnerSongsDisplay.database.update("mostplayed", cv, "songname=?", new String[]{this.song.getName()});
                }
                mostPlayedCursor.close();
                Cursor favouritesCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{this.song.getName()});
                if (favouritesCursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("songname", RenameSongClickListener.this.nameInput.getText().toString());
                    cv.put("songpath", songPath);
                    InnerSongsDisplay.database.update("favourites", cv, "songname=?", new String[]{this.song.getName()});
                }
                favouritesCursor.close();
                // songIsPlaying is decided before the preferences are rewritten, because it
                // compares songsName with the old name.
                boolean songIsPlaying = false;
                if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying() && host.host.owner.activity.playerPreferences.getString("songsName", "").equals(this.song.getName())) {
                    songIsPlaying = true;
                }
                String nowPlayingName = host.host.owner.activity.playerPreferences.getString("songsName", "");

                if (nowPlayingName.equals(this.song.getName())) {
                    // Each put is committed at once, one key at a time.
                    host.host.owner.activity.preferencesEditor.putString("songsName", RenameSongClickListener.this.nameInput.getText().toString()).commit();
                    host.host.owner.activity.preferencesEditor.putString("songsPath", songPath).commit();
                    // This reads back the name just written. It cannot be empty here, so the
                    // now-playing bar is shown with the new title.
                    if (host.host.owner.activity.playerPreferences.getString("songsName", "").equals("")) {
                        MainActivity.nowPlayingLayout.setVisibility(View.GONE);
                    } else {
                        MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
                        MainActivity.nowPlayingTitle.setText(host.host.owner.activity.playerPreferences.getString("songsName", ""));
                    }
                }
                try {
                    // A failure inside the queue loop skips the rest of the queue, but not the
                    // list updates below.
                    int size = host.host.owner.activity.playerPreferences.getInt("size", 0);
                    // Queue entries are stored as songname_<index>/songpath_<index>. Every entry
                    // holding the old name is rewritten, wherever it stands in the queue.
                    for (int q = 0; q < size; q++) {
                        if (this.song.getName().equals(host.host.owner.activity.playerPreferences.getString(("songname_" + q), ""))) {
                            host.host.owner.activity.preferencesEditor.putString(("songname_" + q), RenameSongClickListener.this.nameInput.getText().toString()).commit();
                            host.host.owner.activity.preferencesEditor.putString(("songpath_" + q), songPath).commit();
                        }
                    }
                } catch (Exception ex) {
                }
                // SongLibrary is searched by the old name; if it is absent, set(-1) throws, and
                // the inner catch skips only the SongLibrary update.
                int currentIndex = SongLibrary.songNames.indexOf(this.song.getName());
                try {
                    SongLibrary.songNames.set(currentIndex, RenameSongClickListener.this.nameInput.getText().toString());
                    SongLibrary.songPaths.set(currentIndex, songPath);
                    // The row is rebuilt with songIsPlaying so that its playing mark survives the
                    // rename.
                    SongLibrary.songItems.set(currentIndex, new MusicItem(SongLibrary.songNames.get(currentIndex), songIsPlaying));
                    SongLibrary.songAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
                // InnerSongsDisplay is updated last, and the dialog closes only if every earlier
                // step in this try ran without an exception.
                InnerSongsDisplay.songNames.set(selectedIndex, RenameSongClickListener.this.nameInput.getText().toString());
                InnerSongsDisplay.songPaths.set(selectedIndex, songPath);
                InnerSongsDisplay.songItems.set(selectedIndex, new MusicItem(InnerSongsDisplay.songNames.get(selectedIndex).toString(), songIsPlaying));
                InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                this.dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
