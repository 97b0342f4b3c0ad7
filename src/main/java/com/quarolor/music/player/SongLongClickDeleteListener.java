/*
 * Runs when the delete dialog from SongLongClickMenuHandler is confirmed, and removes every song
 * whose album equals the item's second title. It copies the matching songs from the SongLibrary
 * lists into the shared AlbumsFragment lists. For each one it deletes the media store row, then
 * the file and SongLibrary entries only if a row went. With at least one song removed, it drops
 * the album from the album lists, clears the song names from three history tables, rebuilds the
 * album rows in pairs and refreshes both adapters. All these static lists must stay aligned by
 * index.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class SongLongClickDeleteListener implements DialogInterface.OnClickListener {

    /**
     * Used to reach the context and fragment through host.owner, the AlbumAdapter that created the
     * long-click listener.
     */
    private SongLongClickMenuHandler clickHandler;
    /**
     * Album row item; its second title is compared with each entry of songAlbums.
     */
    private final MusicItem song;

    SongLongClickDeleteListener(SongLongClickMenuHandler clickHandler, MusicItem song) {
        this.clickHandler = clickHandler;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The shared AlbumsFragment lists are cleared and then refilled for this album with
            // one entry per list per song, which keeps them aligned.
            AlbumsFragment.songNames.clear();
            AlbumsFragment.songIcons.clear();
            AlbumsFragment.songArtists.clear();
            AlbumsFragment.songAlbums.clear();
            AlbumsFragment.songIndexes.clear();
            AlbumsFragment.songPaths.clear();
            // Reads every SongLibrary list at index i, so they must be of equal length. When no
            // song matches, nothing is deleted and the nothing-deleted toast follows.
            for (int i = 0; i < SongLibrary.songNames.size(); i++) //check if songs are from this album
                if (this.song.getSecondTitle().equals(SongLibrary.songAlbums.get(i))) {
                    AlbumsFragment.songNames.add(SongLibrary.songNames.get(i)); //put song names in array
                    AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i)); //put song file paths in array
                    AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i)); //put song icons in array
                    AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
                    AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                    AlbumsFragment.songIndexes.add(String.valueOf(i));
                }
            // Each loop pass overwrites this with the count of its own media store delete; the
            // check below reads deletedSongs, the number of songs whose row was deleted.
            int deletedRows = 0;
            int deletedSongs = 0;
            for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                ContentResolver contentResolver = this.clickHandler.host.owner.context.getContentResolver();
                StringBuilder where = new StringBuilder();
                where.append(MediaStore.Audio.Media.DATA + "=?");
                // Deletes the media store rows whose DATA equals the song's path; the returned
                // count gates the file and library removal.
                deletedRows = contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), new String[]{AlbumsFragment.songPaths.get(i).toString()});
                File songFile = new File(AlbumsFragment.songPaths.get(i).toString());
                // A song whose row was not deleted keeps its file.
                if (deletedRows > 0) songFile.delete();
                if (deletedRows > 0) {
                    deletedSongs++;
                    // Uses the name rather than songIndexes, because every removal moves the later
                    // songs down by one; indexOf picks the first song with that name. The seven
                    // library lists all drop this index, so they stay parallel.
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
            // The album and history cleanup only happens when at least one song was removed.
            if (deletedSongs > 0) {
                Toast.makeText(this.clickHandler.host.owner.context, this.clickHandler.host.owner.fragment.getResources().getString(R.string.songdeleted), Toast.LENGTH_SHORT).show();
                // Drops the first album name equal to the title, and its id.
                AlbumsFragment.albumIds.remove(AlbumsFragment.albumNames.indexOf(this.song.getSecondTitle()));
                // Removes by value, the first equal name; the id went first since its index was
                // taken from this name.
                AlbumsFragment.albumNames.remove(this.song.getSecondTitle());
                // Each of the three passes walks every collected name, including songs whose row
                // was not deleted, and deletes from a table only after a query finds a matching
                // row.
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
                // Rebuilds the row items from scratch out of the updated album lists.
                AlbumsFragment.albumItems.clear();
                // Pairs album names into row items, so 4 names give (0,1) and (2,3), while an odd
                // last name gets a single item. albumIds must line up with albumNames.
                for (int i = 0; i < AlbumsFragment.albumNames.size(); i = i + 2) {
                    if (i <= (AlbumsFragment.albumNames.size() - 2))
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumNames.get(i + 1), AlbumsFragment.albumIds.get(i), AlbumsFragment.albumIds.get(i + 1)));
                    else
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumIds.get(i)));
                }
                // Refreshes both views only after every list has its final content.
                AlbumsFragment.adapter.notifyDataSetChanged();
                SongLibrary.songAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(this.clickHandler.host.owner.context, this.clickHandler.host.owner.fragment.getResources().getString(R.string.nosongdeleted), Toast.LENGTH_SHORT).show();
            // Skipped when an exception is caught, since the catch block does nothing.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
