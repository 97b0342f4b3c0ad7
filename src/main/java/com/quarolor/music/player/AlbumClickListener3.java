/*
 * Opens InnerSongsDisplay with the songs whose file path contains the clicked folder's name as a
 * path segment. On click it empties the adapter fragment's song lists and the adapter's extras,
 * then queries MediaStore's external audio table. It refills the lists from the cursor and passes
 * them to the new activity in an AlbumListParcel.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

final class AlbumClickListener3 implements View.OnClickListener {
    private SongListAdapter2 owner;
    private final MusicItem folder;

    AlbumClickListener3(SongListAdapter2 adapter,
                        MusicItem folder) {
        super();
        this.owner = adapter;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.lastTab = 0;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.owner.context.getContentResolver();

        // Any exception, whether from the query or the cursor, is swallowed, and then no activity
        // starts.
        try {
            // The five lists filled below are parallel: index k in each describes the same song,
            // so all of them are emptied together before refilling.
            this.owner.fragment.songNames.clear();
            this.owner.fragment.albumIds.clear();
            this.owner.fragment.songArtists.clear();
            this.owner.fragment.songAlbums.clear();
            this.owner.fragment.songIndexes.clear();
            this.owner.fragment.songPaths.clear();
            this.owner.extras.clear();

            String[] selectionArgs = new String[1];
            // Example: a folder named Music gives %/Music/%, which matches /sdcard/Music/a.mp3 and
            // also /sdcard/Music/Live/b.mp3, because % spans any characters, slashes included.
            selectionArgs[0] = "%/" + this.folder.getName() + "/%";
            // Column order fixes the cursor indexes used below: 0 artist, 1 title, 2 album, 3
            // _data (the file path), 4 album_id.
            String[] projection = new String[] {"artist", "title", "album", "_data", "album_id"};

            Cursor cursor = contentResolver.query(uri, projection, "_data LIKE ?", selectionArgs, "title_key");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A title already collected is skipped, so of two files sharing a title only
                    // the first in title_key order is kept, and the lists stay aligned.
                    if (!this.owner.fragment.songNames.contains(cursor.getString(1))) {
                        this.owner.fragment.songNames.add(cursor.getString(1));
                        this.owner.fragment.songPaths.add(cursor.getString(3));
                        this.owner.fragment.songAlbums.add(cursor.getString(2));
                        this.owner.fragment.songArtists.add(cursor.getString(0));
                        this.owner.fragment.albumIds.add(cursor.getString(4));
                    }
                }
            }

            cursor.close();

            Intent intent = new Intent(this.owner.context, InnerSongsDisplay.class);
            // songIndexes was cleared but never refilled, so the parcel carries it empty.
            intent.putExtra("parceAlbum", new AlbumListParcel(this.owner.fragment.songNames, this.owner.fragment.songPaths, this.owner.fragment.songAlbums, this.owner.fragment.songArtists, this.owner.fragment.albumIds, this.owner.fragment.songIndexes, "Files"));
            this.owner.context.startActivity(intent);
        } catch(Exception e) {}
    }
}
