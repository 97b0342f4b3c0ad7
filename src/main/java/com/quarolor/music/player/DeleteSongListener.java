/*
 * Carries out a confirmed song deletion. It removes the song's MediaStore row and file, drops the
 * song from the parallel lists in SongLibrary and InnerSongsDisplay, and clears its rows from the
 * recentlyplayed, mostplayed and favourites tables. If the deleted song was the saved current
 * song, the saved current song moves to the entry that now holds its place. The song is also
 * blanked out of the saved queue, the now-playing bar is updated, playback is stopped if anything
 * is playing, and the displayed item list is rebuilt. The song is matched everywhere by its name.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Reaches the context, activity and preferences through parent.host.adapter, so it needs the
 * SongMenu that built the dialog and not just a Context.
 */
final class DeleteSongListener implements DialogInterface.OnClickListener {
    /**
     * Only its name is used here, as the key for each list lookup and each table delete.
     */
    private final MusicItem song;
    private SongMenu parent;

    DeleteSongListener(SongMenu parent, MusicItem song) {
        this.parent = parent;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Breaking out of this labelled block skips every update but still reaches the dismiss at
        // the end. A return from one of the catches below ends onClick before the dismiss.
        deleteAndRefresh:
        {
            int index;
            try {
                // This index points into InnerSongsDisplay's lists and is used again below, after
                // those lists have shrunk. A name that is not in the list gives -1.
                index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                // The MediaStore row is removed before the file, and the file is deleted only when
                // a row was.
                int deletedRows = this.parent.host.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{InnerSongsDisplay.songPaths.get(index).toString()});
                // From here on, success is decided by the row count alone.
                if (deletedRows > 0) (new File(InnerSongsDisplay.songPaths.get(index).toString())).delete();
                if (deletedRows <= 0) {
                    // No MediaStore row matched the path, so the file is left in place and no list
                    // or table changes. The toast reports the failure and the block is left.
                    Toast.makeText(this.parent.host.adapter.context, this.parent.host.adapter.activity.getResources().getString(R.string.file_delete_failed), Toast.LENGTH_SHORT).show();
                    break deleteAndRefresh;
                }

                // SongLibrary's position for the name is looked up on its own rather than reusing
                // index, because its lists are searched separately from InnerSongsDisplay's.
                int libraryIndex = SongLibrary.songNames.indexOf(this.song.getName());
                // All seven SongLibrary lists drop the same position, so entry i still describes
                // one song in each of them afterwards.
                SongLibrary.songItems.remove(libraryIndex);
                SongLibrary.songNames.remove(libraryIndex);
                SongLibrary.songPaths.remove(libraryIndex);
                SongLibrary.songAlbums.remove(libraryIndex);
                SongLibrary.songArtists.remove(libraryIndex);
                SongLibrary.songIcons.remove(libraryIndex);
                SongLibrary.mediaIds.remove(libraryIndex);
                // Quantity 1 with format argument 1 picks the singular plural form for one deleted
                // file.
                Toast.makeText(this.parent.host.adapter.context, this.parent.host.adapter.activity.getResources().getQuantityString(R.plurals.file_deleted, 1, 1), Toast.LENGTH_SHORT).show();
                // InnerSongsDisplay's five parallel lists lose the same index here. Its songItems
                // list is not changed here; it is rebuilt from songNames further down.
                InnerSongsDisplay.songNames.remove(index);
                InnerSongsDisplay.songPaths.remove(index);
                InnerSongsDisplay.songAlbums.remove(index);
                InnerSongsDisplay.songArtists.remove(index);
                InnerSongsDisplay.songIcons.remove(index);
                String[] selectionArgs = new String[]{this.song.getName()};
                // Each table is probed first, and the delete runs only when a row matches. The
                // delete then removes every row with that name, not just the first.
                Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
                if (cursor.moveToFirst()) {
                    InnerSongsDisplay.database.delete("recentlyplayed", "songname=?", selectionArgs);
                }

                // Each cursor is closed before the variable is reused for the next table.
                cursor.close();
                cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
                if (cursor.moveToFirst()) {
                    InnerSongsDisplay.database.delete("mostplayed", "songname=?", selectionArgs);
                }

                cursor.close();
                cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
                if (cursor.moveToFirst()) {
                    InnerSongsDisplay.database.delete("favourites", "songname=?", selectionArgs);
                }

                cursor.close();
            } catch (Exception e) {
                return;
            }

            // This block and its two nested blocks catch their own exceptions, so a failure in the
            // preferences or the view updates still lets the list rebuild below run.
            try {
                // The saved current song changes only when the deleted song was the saved current
                // song.
                if (this.parent.host.adapter.activity.playerPreferences.getString("songsName", "").equals(this.song.getName())) {
                    // After the removals, index now points at the song that followed the deleted
                    // one. For example, deleting position 2 of 5 leaves 4 songs, and the song
                    // formerly at 3 is saved as the new position 2.
                    if (InnerSongsDisplay.songNames.size() > 0) {
                        // Together the two tests mean index < size. When the deleted song was the
                        // last one, index equals the new size, so the first song is saved instead.
                        if (index <= InnerSongsDisplay.songNames.size() && InnerSongsDisplay.songNames.size() != index) {
                            // Each put is committed separately, so the five strings and the
                            // position are written one after another.
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsName", InnerSongsDisplay.songNames.get(index).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsPath", InnerSongsDisplay.songPaths.get(index).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsAlbum", InnerSongsDisplay.songAlbums.get(index).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsArtist", InnerSongsDisplay.songArtists.get(index).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsIcon", InnerSongsDisplay.songIcons.get(index).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putInt("position", index).commit();
                        } else {
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsName", InnerSongsDisplay.songNames.get(0).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsPath", InnerSongsDisplay.songPaths.get(0).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsAlbum", InnerSongsDisplay.songAlbums.get(0).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsArtist", InnerSongsDisplay.songArtists.get(0).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songsIcon", InnerSongsDisplay.songIcons.get(0).toString()).commit();
                            this.parent.host.adapter.activity.preferencesEditor.putInt("position", 0).commit();
                        }
                    } else {
                        // With no songs left, the saved current song is blanked and its position
                        // reset to 0; the empty name then hides the now-playing bar below.
                        this.parent.host.adapter.activity.preferencesEditor.putString("songsName", "").commit();
                        this.parent.host.adapter.activity.preferencesEditor.putString("songsPath", "").commit();
                        this.parent.host.adapter.activity.preferencesEditor.putString("songsAlbum", "").commit();
                        this.parent.host.adapter.activity.preferencesEditor.putString("songsArtist", "").commit();
                        this.parent.host.adapter.activity.preferencesEditor.putString("songsIcon", "").commit();
                        this.parent.host.adapter.activity.preferencesEditor.putInt("position", 0).commit();
                    }
                }

                // Clear the deleted song from the saved queue
                try {
                    // The "size" preference bounds the loop. Every queue slot whose songname_
                    // entry matches has its five keys blanked rather than removed, so later slots
                    // keep their numbers.
                    for (int i = 0; i < this.parent.host.adapter.activity.playerPreferences.getInt("size", 0); ++i) {
                        if (this.song.getName().equals(this.parent.host.adapter.activity.playerPreferences.getString("songname_" + i, ""))) {
                            this.parent.host.adapter.activity.preferencesEditor.putString("songname_" + i, "").commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("songpath_" + i, "").commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("albumnamearray_" + i, "").commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("artistnamearray_" + i, "").commit();
                            this.parent.host.adapter.activity.preferencesEditor.putString("finalalbumid_" + i, "").commit();
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // An empty saved name hides the bar. Otherwise the bar shows whichever song is
                    // saved now, which may be the replacement chosen above.
                    if (this.parent.host.adapter.activity.playerPreferences.getString("songsName", "").equals("")) {
                        this.parent.host.adapter.activity.nowPlayingBar.setVisibility(View.GONE);
                    } else {
                        this.parent.host.adapter.activity.nowPlayingBar.setVisibility(View.VISIBLE);
                        InnerSongsDisplay.nowPlayingTitle.setText(this.parent.host.adapter.activity.playerPreferences.getString("songsName", ""));
                    }

                    // Playback is stopped whenever anything is playing, whichever song it is, and
                    // the button is reset to the play icon.
                    if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying()) {
                        this.parent.host.adapter.activity.stopService(new Intent(this.parent.host.adapter.activity, MediaPlayerService.class));
                        InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.button_play);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            try {
                // The item list is rebuilt from songNames after the removals, so the adapter sees
                // the same count and order as the name list.
                InnerSongsDisplay.songItems.clear();

                for (int i = 0; i < InnerSongsDisplay.songNames.size(); ++i) {
                    InnerSongsDisplay.songItems.add(new MusicItem(InnerSongsDisplay.songNames.get(i).toString(), false));
                }

                // Both adapters are notified because both SongLibrary's lists and
                // InnerSongsDisplay's lists changed.
                InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                SongLibrary.songAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                return;
            }
        }

        try {
            // Reached after a normal finish or after the failed-delete break; the failures that
            // return never get here.
            dialog.dismiss();
        } catch (Exception e) {
        }

    }
}
