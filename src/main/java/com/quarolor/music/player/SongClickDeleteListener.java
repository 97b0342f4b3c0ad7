/*
 * Runs when the delete dialog opened from SongClickMenuHandler is confirmed, and removes every
 * song whose album equals the item's second title. It first copies the matching songs from the
 * SongLibrary lists into the shared AlbumsFragment lists. It then deletes each song's media store
 * row and, only when a row went, the file and its SongLibrary entries. If at least one song went,
 * it drops the album from the album lists, clears the album's song names from three play-history
 * tables, rebuilds the paired album rows and refreshes both adapters. All of this state lives in
 * static lists that must stay index-aligned.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class SongClickDeleteListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the context and fragment through host.owner, the AlbumAdapter behind the
     * popup.
     */
    private SongClickMenuHandler clickHandler;
    /**
     * Album row item; its second title is the album name compared with each entry of songAlbums.
     */
    private final MusicItem song;

    SongClickDeleteListener(SongClickMenuHandler clickHandler, MusicItem song) {
        this.clickHandler = clickHandler;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // These AlbumsFragment lists are shared with the play and delete handlers, so they are
            // emptied before being refilled for this album; each gets one entry per matching song,
            // which keeps them aligned.
            AlbumsFragment.songNames.clear();
            AlbumsFragment.songIcons.clear();
            AlbumsFragment.songArtists.clear();
            AlbumsFragment.songAlbums.clear();
            AlbumsFragment.songIndexes.clear();
            AlbumsFragment.songPaths.clear();
            // All SongLibrary lists are read at the same index i, so each must be at least as long
            // as songNames. An album with no songs leaves the lists empty, and the method ends
            // with the nothing-deleted toast.
            for (int i = 0; i < SongLibrary.songNames.size(); i++) //check if songs are from this album
                if (this.song.getSecondTitle().equals(SongLibrary.songAlbums.get(i))) {
                    AlbumsFragment.songNames.add(SongLibrary.songNames.get(i)); //put song names in array
                    AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i)); //put song file paths in array
                    AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i)); //put song icons in array
                    AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
                    AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                    AlbumsFragment.songIndexes.add(String.valueOf(i));
                }
            // Keeps only the count from the latest media store delete; the block after the loop
            // tests deletedSongs, the number of songs whose row was deleted.
            int deletedRows = 0;
            int deletedSongs = 0;
            for (int i = 0; i < AlbumsFragment.songNames.size(); i++) {
                ContentResolver contentResolver = this.clickHandler.host.owner.context.getContentResolver();
                StringBuilder where = new StringBuilder();
                where.append(MediaStore.Audio.Media.DATA + "=?");
                // Deletes the media store rows whose DATA column equals the song's path; the
                // returned count decides whether the file and library entries are removed too.
                deletedRows = contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), new String[]{AlbumsFragment.songPaths.get(i).toString()});
                File songFile = new File(AlbumsFragment.songPaths.get(i).toString());
                // The file goes only after its media store row did, so a failed row delete leaves
                // the file on disk.
                if (deletedRows > 0) songFile.delete();
                if (deletedRows > 0) {
                    deletedSongs++;
                    // Looks up the current position by name rather than songIndexes, since each
                    // removal shifts every later position down by one; indexOf gives the first
                    // song with that name. All seven library lists drop that same index so they
                    // stay aligned.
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
            // Cleanup runs only when at least one song was removed, so when no row is deleted the
            // album lists and tables stay as they were.
            if (deletedSongs > 0) {
                Toast.makeText(this.clickHandler.host.owner.context, this.clickHandler.host.owner.fragment.getResources().getString(R.string.songdeleted), Toast.LENGTH_SHORT).show();
                // Removes the first album name equal to the title, and its id.
                AlbumsFragment.albumIds.remove(AlbumsFragment.albumNames.indexOf(this.song.getSecondTitle()));
                // Removes by value, taking out the first equal name. The id had to go first,
                // because its index came from this name's position.
                AlbumsFragment.albumNames.remove(this.song.getSecondTitle());
                // These three passes go over every collected song name, including any whose row
                // was not deleted; each one queries for a matching row before deleting by that
                // same name.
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
                // Rebuilds albumItems from scratch out of the updated name and id lists.
                AlbumsFragment.albumItems.clear();
                // Album names become row items two at a time, so 3 names give (0,1) and then (2)
                // alone. albumIds is indexed alongside the names.
                for (int i = 0; i < AlbumsFragment.albumNames.size(); i = i + 2) {
                    if (i <= (AlbumsFragment.albumNames.size() - 2))
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumNames.get(i + 1), AlbumsFragment.albumIds.get(i), AlbumsFragment.albumIds.get(i + 1)));
                    else
                        AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumIds.get(i)));
                }
                // Both adapters are notified only after every list is final, so the views redraw
                // from consistent data.
                AlbumsFragment.adapter.notifyDataSetChanged();
                SongLibrary.songAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(this.clickHandler.host.owner.context, this.clickHandler.host.owner.fragment.getResources().getString(R.string.nosongdeleted), Toast.LENGTH_SHORT).show();
            // Reached only when nothing above threw; any exception is swallowed and skips this
            // dismiss.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }


}
