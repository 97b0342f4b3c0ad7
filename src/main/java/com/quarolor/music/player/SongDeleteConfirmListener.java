/*
 * Runs when the delete dialog from SongMenuHandler is confirmed, and removes every song whose
 * album equals the item's name. The matching songs are first copied from the SongLibrary lists
 * into the shared AlbumsFragment lists. Each song's media store row is then deleted, and only when
 * that worked are its file and SongLibrary entries removed. If any song went, the album leaves the
 * album lists, its song names are cleared from three history tables, the album rows are rebuilt in
 * pairs and both adapters refresh. The static lists involved must stay index-aligned.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class SongDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Reaches the context and fragment through host.adapter, the adapter held by the long-click
     * listener.
     */
    private SongMenuHandler clickHandler;
    /**
     * Album item whose name is compared with each entry of songAlbums.
     */
    private final MusicItem song;

    SongDeleteConfirmListener(SongMenuHandler clickHandler, MusicItem song) {
        this.clickHandler = clickHandler;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Empties the shared AlbumsFragment lists before refilling them with this album's
            // songs, one entry per list per song, so they stay aligned.
            AlbumsFragment.songNames.clear();
            AlbumsFragment.songIcons.clear();
            AlbumsFragment.songArtists.clear();
            AlbumsFragment.songAlbums.clear();
            AlbumsFragment.songIndexes.clear();
            AlbumsFragment.songPaths.clear();
            // The SongLibrary lists are read at the same index i and must all be at least as long
            // as songNames. When no song matches, the lists stay empty and the nothing-deleted
            // toast is shown.
            for (int i = 0; i < SongLibrary.songNames.size(); i++) //check if songs are from this album
                if (this.song.getName().equals(SongLibrary.songAlbums.get(i))) {
                    AlbumsFragment.songNames.add(SongLibrary.songNames.get(i)); //put song names in array
                    AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i)); //put song file paths in array
                    AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i)); //put song icons in array
                    AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
                    AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                    AlbumsFragment.songIndexes.add(String.valueOf(i));
                }
            // Holds the row count of the most recent media store delete; the check after the loop
            // reads deletedSongs, the number of songs whose row was deleted.
            int deletedRows = 0;
            int deletedSongs = 0;
            for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                ContentResolver contentResolver = this.clickHandler.host.adapter.context.getContentResolver();
                StringBuilder where = new StringBuilder();
                where.append(MediaStore.Audio.Media.DATA + "=?");
                // Deletes the media store rows whose DATA column equals this song's path; a count
                // above zero means the song is treated as deleted.
                deletedRows = contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), new String[]{AlbumsFragment.songPaths.get(i).toString()});
                File songFile = new File(AlbumsFragment.songPaths.get(i).toString());
                // Keeps the file on disk when its media store row was not removed.
                if (deletedRows > 0) songFile.delete();
                if (deletedRows > 0) {
                    deletedSongs++;
                    // Finds the song by name, not through songIndexes, because each removal shifts
                    // the later positions down by one; indexOf returns the first song with that
                    // name. The seven library lists then drop that same index together.
                    int index = SongLibrary.songNames.indexOf((AlbumsFragment.songNames.get(i).toString()));
                    SongLibrary.songItems.remove(index);
                    SongLibrary.mediaIds.remove(index);
                    SongLibrary.songNames.remove(index);
                    SongLibrary.songPaths.remove(index);
                    SongLibrary.songAlbums.remove(index);
                    SongLibrary.songArtists.remove(index);
                    SongLibrary.songIcons.remove(index);
                }
            }
            // Only a successful removal of at least one song leads to the album cleanup; otherwise
            // all lists and tables stay untouched.
            if (deletedSongs > 0) {
                Toast.makeText(this.clickHandler.host.adapter.context, this.clickHandler.host.adapter.fragment.getResources().getString(R.string.songdeleted), Toast.LENGTH_SHORT).show();
                // Removes the first entry equal to this album name, and its id.
                AlbumsFragment.albumIds.remove(AlbumsFragment.albumNames.indexOf(this.song.getName()));
                // Removes the first equal name by value; the id was dropped first because its
                // index depends on this name still being present.
                AlbumsFragment.albumNames.remove(this.song.getName());
                // The history passes cover every collected song name, even one whose row was not
                // deleted; each checks for a matching row before deleting by that name.
                for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                    String[] check = {AlbumsFragment.songNames.get(i).toString()};
                    Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", check);
                    if (cursor.moveToFirst())
                        AlbumsFragment.database.delete("recentlyplayed", "songname=?", check);
                    cursor.close();
                }
                for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                    String[] check = {AlbumsFragment.songNames.get(i).toString()};
                    Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", check);
                    if (cursor.moveToFirst())
                        AlbumsFragment.database.delete("mostplayed", "songname=?", check);
                    cursor.close();
                }
                for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                    String[] check = {AlbumsFragment.songNames.get(i).toString()};
                    Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", check);
                    if (cursor.moveToFirst())
                        AlbumsFragment.database.delete("favourites", "songname=?", check);
                    cursor.close();
                }
                // albumItems is rebuilt entirely from the updated albumNames and albumIds.
                AlbumsFragment.albumItems.clear();
                // Names are packed two per row item, so with 5 names the rows are (0,1), (2,3) and
                // (4) alone. albumIds is read at the same indexes, so it must be at least as long
                // as albumNames.
                for (int i = 0; i < AlbumsFragment.albumNames.size(); i = i + 2) {
                    if (i <= (AlbumsFragment.albumNames.size() - 2))
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumNames.get(i + 1), AlbumsFragment.albumIds.get(i), AlbumsFragment.albumIds.get(i + 1)));
                    else
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumIds.get(i)));
                }
                // Notifies the adapters only after every list is final, so each redraw sees
                // consistent data.
                AlbumsFragment.adapter.notifyDataSetChanged();
                SongLibrary.songAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(this.clickHandler.host.adapter.context, this.clickHandler.host.adapter.fragment.getResources().getString(R.string.nosongdeleted), Toast.LENGTH_SHORT).show();
            // Runs only if nothing above threw; a swallowed exception skips it.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
