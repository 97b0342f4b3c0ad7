/*
 * Rebuilds the song library held in SongLibrary's static fields in three steps. onPreExecute
 * clears the six parallel lists on the UI thread, and doInBackground fills them from the media
 * store. onPostExecute, back on the UI thread, turns the names into MusicItem rows, hides the
 * progress bar and shows the list. Code that reads the static lists before onPostExecute runs may
 * find them only partly filled.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

/**
 * Loads every song of the media store into the SongLibrary lists in the background, then rebuilds
 * the song rows on the UI thread.
 */
public final class LibraryScanTask extends AsyncTask {
    private ContentResolver contentResolver;
    private Uri songsUri;

    public LibraryScanTask() {
        super();
        this.songsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Requires SongLibrary.context to be set; if it is null, construction throws.
        this.contentResolver = SongLibrary.context.getContentResolver();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        try {
            // The projection fixes the column indexes read below: 0 id, 1 title, 2 path, 3 album,
            // 4 artist, 5 album id.
            String[] projection = new String[]{"_id", "title", "_data", "album", "artist", "album_id"};
            Cursor cursor = this.contentResolver.query(this.songsUri, projection, null, null, "title_key");
            if(cursor != null) {
                if(cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        // Songs are found by title everywhere, so a title already collected is
                        // skipped and the six lists stay index-aligned.
                        if(!SongLibrary.songNames.contains(cursor.getString(1))) {
                            // For two files both titled "Intro", only the first in title_key order
                            // is added to the six lists.
                            SongLibrary.mediaIds.add(cursor.getString(0));
                            SongLibrary.songNames.add(cursor.getString(1));
                            SongLibrary.songPaths.add(cursor.getString(2));
                            SongLibrary.songAlbums.add(cursor.getString(3));
                            SongLibrary.songArtists.add(cursor.getString(4));
                            SongLibrary.songIcons.add(cursor.getString(5));
                        }
                    }
                }
            }

            // Any failure, OutOfMemoryError included, ends the scan with the entries gathered so
            // far and shows no error.
            cursor.close();
        }
        catch(Exception | OutOfMemoryError ex) {
        }

        // The result is unused; onPostExecute reads the static lists instead.
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            // ArrayAdapter.clear empties its backing list, songItems.
            SongLibrary.songAdapter.clear();
            SongLibrary.progressBar.setVisibility(View.GONE);
            // A missing player, or one whose isPlaying throws, counts as not playing, so no row is
            // marked.
            boolean playing = false;
            try {
                if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying()) {
                    playing = true;
                }
            } catch (Exception ignored) {
            }
            int i = 0;
            while (i < SongLibrary.songNames.size()){
                // Only the song stored as "songsName" is marked, and only while the player plays.
                SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i), playing && SongLibrary.prefs.getString("songsName", "").equals(SongLibrary.songNames.get(i))));
                ++i;
            }

            // The list is shown, and the adapter set again, only after every row has been added.
            SongLibrary.listView.setVisibility(View.VISIBLE);
            SongLibrary.listView.setAdapter(SongLibrary.songAdapter);
        }
        catch(Exception ex) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Emptied before the query runs so that a rerun starts fresh.
        SongLibrary.mediaIds.clear();
        SongLibrary.songNames.clear();
        SongLibrary.songPaths.clear();
        SongLibrary.songAlbums.clear();
        SongLibrary.songArtists.clear();
        SongLibrary.songIcons.clear();
    }
}
