/*
 * Deletes every song of one album once the user confirms. It gathers the library songs whose album
 * matches the item's name into AlbumsFragment's parallel lists. For each one it removes the
 * media-store row and, when that succeeds, the file and its entries in SongLibrary's seven lists.
 * If at least one song went, it drops the album, clears the songs from the recentlyplayed,
 * mostplayed and favourites tables, rebuilds the paired row items and refreshes both adapters;
 * otherwise it shows a failure toast.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class DeleteAlbumListener
  implements DialogInterface.OnClickListener
{
  private final MusicItem item;
  private AlbumMenuListener menuListener;

  DeleteAlbumListener(AlbumMenuListener menuListener, MusicItem item)
  {
    this.menuListener = menuListener;

    this.item = item;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      // The gathered lists are a snapshot taken before any removal, so later loops can walk them
      // while SongLibrary shrinks.
      AlbumsFragment.songNames.clear();
      AlbumsFragment.songIcons.clear();
      AlbumsFragment.songArtists.clear();
      AlbumsFragment.songAlbums.clear();
      AlbumsFragment.songIndexes.clear();
      AlbumsFragment.songPaths.clear();
      for (int i = 0; i < SongLibrary.songNames.size(); i++)
        if (this.item.getName().equals(SongLibrary.songAlbums.get(i)))
        {
          AlbumsFragment.songNames.add(SongLibrary.songNames.get(i));
          AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i));
          AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i));
          AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
          AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
          AlbumsFragment.songIndexes.add(String.valueOf(i));
        }
      // Holds only the latest delete count; each iteration overwrites it.
      int deletedRows = 0;
      // Counts the songs whose media row was removed, so a refused last song does not undo the
      // others.
      int deletedSongs = 0;
      for (int k = 0; k < AlbumsFragment.songNames.size(); k++)
      {
        // The store row is matched by file path in the _data column, not by title.
        deletedRows = this.menuListener.albumClickListener.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { AlbumsFragment.songPaths.get(k).toString() });
        // The file is deleted only when a media row was removed.
        File songFile = new File(AlbumsFragment.songPaths.get(k).toString());
        if (deletedRows > 0)
          songFile.delete();
        if (deletedRows > 0)
        {
          deletedSongs++;
          // The index is looked up by title at removal time, because earlier removals shift
          // positions. All seven lists lose the same index so they stay aligned.
          int libraryIndex = SongLibrary.songNames.indexOf(AlbumsFragment.songNames.get(k).toString());
          SongLibrary.songItems.remove(libraryIndex);
          SongLibrary.mediaIds.remove(libraryIndex);
          SongLibrary.songNames.remove(libraryIndex);
          SongLibrary.songPaths.remove(libraryIndex);
          SongLibrary.songAlbums.remove(libraryIndex);
          SongLibrary.songArtists.remove(libraryIndex);
          SongLibrary.songIcons.remove(libraryIndex);
        }
      }
      // A partial delete still counts: with three songs and only two removed, the album is dropped
      // from the list and the toast reports it deleted.
      if (deletedSongs > 0)
      {
        Toast.makeText(this.menuListener.albumClickListener.adapter.context, this.menuListener.albumClickListener.adapter.fragment.getResources().getString(R.string.album_deleted), Toast.LENGTH_SHORT).show();
        // Looked up by name; the result is -1 when the album is not listed, and then nothing is
        // removed.
        int albumIndex = AlbumsFragment.albumNames.indexOf(this.item.getName());
        if (albumIndex >= 0)
        {
          AlbumsFragment.albumNames.remove(albumIndex);
          // album ids run parallel to the album names
          AlbumsFragment.albumIds.remove(albumIndex);
        }
        // These three cleanups cover every gathered song, including any whose store row was not
        // removed.
        for (int i = 0; i < AlbumsFragment.songNames.size(); i++)
        {
          String[] selectionArgs = new String[1];
          selectionArgs[0] = AlbumsFragment.songNames.get(i).toString();
          // The select only tests for a match; the delete then removes every row with that name.
          Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
          if (cursor.moveToFirst())
            AlbumsFragment.database.delete("recentlyplayed", "songname=?", selectionArgs);
          cursor.close();
        }
        for (int i = 0; i < AlbumsFragment.songNames.size(); i++)
        {
          String[] selectionArgs = new String[1];
          selectionArgs[0] = AlbumsFragment.songNames.get(i).toString();
          Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
          if (cursor.moveToFirst())
            AlbumsFragment.database.delete("mostplayed", "songname=?", selectionArgs);
          cursor.close();
        }
        for (int i = 0; i < AlbumsFragment.songNames.size(); i++)
        {
          String[] selectionArgs = new String[1];
          selectionArgs[0] = AlbumsFragment.songNames.get(i).toString();
          Cursor cursor = AlbumsFragment.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
          if (cursor.moveToFirst())
            AlbumsFragment.database.delete("favourites", "songname=?", selectionArgs);
          cursor.close();
        }
        // Rebuilt with the same pairing as AlbumLoadTask, so the rows re-pair: names A, B, C, D
        // with B removed give rows (A,C) and (D).
        AlbumsFragment.albumItems.clear();
        for (int i = 0; i < AlbumsFragment.albumNames.size(); i += 2)
          if (i <= -2 + AlbumsFragment.albumNames.size())
            AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumNames.get(i + 1), AlbumsFragment.albumIds.get(i), AlbumsFragment.albumIds.get(i + 1)));
          else
            AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumIds.get(i)));
        // Both the album list and the song list have changed, so both adapters are notified.
        AlbumsFragment.adapter.notifyDataSetChanged();
        SongLibrary.songAdapter.notifyDataSetChanged();
      }
      else
      {
        Toast.makeText(this.menuListener.albumClickListener.adapter.context, this.menuListener.albumClickListener.adapter.fragment.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
      }
      // Dismissed after either toast; an exception skips it.
      dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
