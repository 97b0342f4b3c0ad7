/*
 * Handles the confirm button of the delete-song dialog. It first deletes the song's MediaStore row
 * by file path, and deletes the file itself only if a row was removed. Next it drops the song from
 * the shared SongLibrary lists, from the recentlyplayed, mostplayed and favourites tables, and
 * from the saved preferences. If the deleted song was the saved current song, the saved song moves
 * to the next one, then the first one, or becomes empty. The now-playing bar is updated to match,
 * a playing service is stopped, and songItems is rebuilt before the adapter is notified. Any
 * exception silently ends the rest of the work, including the dismiss.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class DeleteSongConfirmListener2 implements DialogInterface.OnClickListener {
    /**
     * Owning menu handler; the chain parent.parent.host provides the Context and resources used
     * for the content resolver, toasts and stopping the service.
     */
    private SongMenuActionHandler2 parent;
    /**
     * Song chosen in the menu; only its name is used, both to find its index and to match database
     * rows and preferences.
     */
    private final MusicItem song;

    DeleteSongConfirmListener2(SongMenuActionHandler2 parent, MusicItem song) {
        this.parent = parent;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, because this listener is attached only to the positive
        // button.
        try {
            boolean songPlaying = false;
            // The lookup is by name, so if two songs share a name, the first match is the one
            // deleted.
            int songIndex = SongLibrary.songNames.indexOf(this.song.getName());
            // count is the number of MediaStore rows removed. The file is deleted only when a row
            // was, and its delete's result is not checked, so success is judged by count alone.
            int count = this.parent.parent.host.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{SongLibrary.songPaths.get(songIndex).toString()});
            if (count > 0) new File(SongLibrary.songPaths.get(songIndex).toString()).delete();
            if (count > 0) {
                // Uses the plural form for a count of one, with 1 as the format argument.
                Toast.makeText(this.parent.parent.host.context, this.parent.parent.host.host.getResources().getQuantityString(R.plurals.mp3_deleted, 1, 1), Toast.LENGTH_SHORT).show();
                // The six parallel lists must lose the same index to stay aligned.
                SongLibrary.mediaIds.remove(songIndex);
                SongLibrary.songNames.remove(songIndex);
                SongLibrary.songPaths.remove(songIndex);
                SongLibrary.songAlbums.remove(songIndex);
                SongLibrary.songArtists.remove(songIndex);
                SongLibrary.songIcons.remove(songIndex);
                // Rows in each table are matched by song name, so every row with that name is
                // removed. Each cursor is closed before the variable is reused for the next table.
                Cursor cursor = SongLibrary.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", new String[]{this.song.getName()});
                if (cursor.moveToFirst()) {
                    SongLibrary.database.delete("recentlyplayed", "songname=?", new String[]{this.song.getName()});
                }
                cursor.close();
                cursor = SongLibrary.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", new String[]{this.song.getName()});
                if (cursor.moveToFirst()) {
                    SongLibrary.database.delete("mostplayed", "songname=?", new String[]{this.song.getName()});
                }
                cursor.close();
                cursor = SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{this.song.getName()});
                if (cursor.moveToFirst()) {
                    SongLibrary.database.delete("favourites", "songname=?", new String[]{this.song.getName()});
                }
                cursor.close();
                // The saved current song is changed only when it is the song being deleted;
                // otherwise it keeps pointing at a song still in the lists.
                if (SongLibrary.prefs.getString("songsName", "").equals(this.song.getName())) {
                    if (SongLibrary.songNames.size() > 0) {
                        // This amounts to songIndex < size, so the index is valid after
                        // removal.
                        if (songIndex <= SongLibrary.songNames.size() && SongLibrary.songNames.size() != songIndex) {
                            // After removal, songIndex holds the song that followed the deleted
                            // one. For example, deleting index 2 of 5 leaves 4 songs, and the
                            // former index 3 is now at 2.
                            SongLibrary.prefsEditor.putString("songsName", SongLibrary.songNames.get(songIndex).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsPath", SongLibrary.songPaths.get(songIndex).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsAlbum", SongLibrary.songAlbums.get(songIndex).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsArtist", SongLibrary.songArtists.get(songIndex).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsIcon", SongLibrary.songIcons.get(songIndex).toString()).commit();
                            SongLibrary.prefsEditor.putInt("position", songIndex).commit();
                        } else {
                            // Reached when the deleted song was last: deleting index 4 of 5 leaves
                            // size 4 equal to songIndex, so the saved song wraps to index 0.
                            SongLibrary.prefsEditor.putString("songsName", SongLibrary.songNames.get(0).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsPath", SongLibrary.songPaths.get(0).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsAlbum", SongLibrary.songAlbums.get(0).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsArtist", SongLibrary.songArtists.get(0).toString()).commit();
                            SongLibrary.prefsEditor.putString("songsIcon", SongLibrary.songIcons.get(0).toString()).commit();
                            SongLibrary.prefsEditor.putInt("position", 0).commit();
                        }
                    } else {
                        // The library is now empty, so every saved current-song field is blanked
                        // and the position reset to 0.
                        SongLibrary.prefsEditor.putString("songsName", "").commit();
                        SongLibrary.prefsEditor.putString("songsPath", "").commit();
                        SongLibrary.prefsEditor.putString("songsAlbum", "").commit();
                        SongLibrary.prefsEditor.putString("songsArtist", "").commit();
                        SongLibrary.prefsEditor.putString("songsIcon", "").commit();
                        SongLibrary.prefsEditor.putInt("position", 0).commit();
                    }
                }
                try {
                    // Scans the saved slots songname_0 up to size-1. Matching slots are blanked
                    // rather than removed, so the stored size and the other slots' numbers stay
                    // the same.
                    for (int j = 0; j < SongLibrary.prefs.getInt("size", 0); j++) {
                        if (this.song.getName().equals(SongLibrary.prefs.getString("songname_" + j, ""))) {
                            SongLibrary.prefsEditor.putString("songname_" + j, "").commit();
                            SongLibrary.prefsEditor.putString("songpath_" + j, "").commit();
                            SongLibrary.prefsEditor.putString("albumnamearray_" + j, "").commit();
                            SongLibrary.prefsEditor.putString("artistnamearray_" + j, "").commit();
                            SongLibrary.prefsEditor.putString("finalalbumid_" + j, "").commit();
                        }
                    }
                } catch (Exception ignored) {
                }
                // This read happens after the update above, so it sees the replacement or empty
                // name.
                String currentSongName = SongLibrary.prefs.getString("songsName", "");
                if (currentSongName.equals("")) {
                    MainActivity.nowPlayingLayout.setVisibility(View.GONE);
                } else {
                    MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
                    MainActivity.nowPlayingTitle.setText(SongLibrary.prefs.getString("songsName", ""));
                }
                // The service is stopped only while the player is actually playing; a paused
                // player is left as it is.
                if (MediaPlayerService.mediaPlayer != null) {
                    if (MediaPlayerService.mediaPlayer.isPlaying()) {
                        this.parent.parent.host.context.stopService(new Intent(this.parent.parent.host.context, MediaPlayerService.class));
                        MainActivity.playPauseButton.setImageResource(R.drawable.play);
                    }
                }
                SongLibrary.songItems.clear();
                // songPlaying is read after the stop request above. It decides whether the saved
                // current song's row is flagged as playing when the list is rebuilt.
                try {
                    if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying()) {
                        songPlaying = true;
                    }
                } catch (Exception ignored) {
                }
                // Each remaining name gets a new MusicItem. Only the row whose name equals the
                // saved current song gets true, and only while songPlaying is set.
                for (int i = 0; i < SongLibrary.songNames.size(); i++) {
                    if (songPlaying) {
                        if (SongLibrary.prefs.getString("songsName", "").equals(SongLibrary.songNames.get(i).toString())) {
                            SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), true));
                        } else {
                            SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), false));
                        }
                    } else {
                        SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), false));
                    }
                }
                SongLibrary.songAdapter.notifyDataSetChanged();
            } else {
                // No MediaStore row matched the path, so the file, lists, tables and preferences
                // are all left untouched.
                Toast.makeText(this.parent.parent.host.context, this.parent.parent.host.host.getResources().getString(R.string.not_deleted), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed only if every step above completed without an exception.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
