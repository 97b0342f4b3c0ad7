package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Confirmed album delete: removes each song's media row and file, drops the song from the app
 * lists and tables, then rebuilds the album rows.
 */
final class DeleteAlbumListener
  implements DialogInterface.OnClickListener
{
  private final MusicItem item;
  private AlbumMenuListener menuListener;

  DeleteAlbumListener(AlbumMenuListener albumMenuListener, MusicItem paramMusicItem)
  {
    this.menuListener = albumMenuListener;

    this.item = paramMusicItem;
  }

  public final void onClick(DialogInterface dialogInterface, int paramInt)
  {
    try
    {
      // Collected the same way as the play action, so index k refers to the same song in every
      // album list.
      AlbumsFragment.albumSongNames.clear();
      AlbumsFragment.songIcons.clear();
      AlbumsFragment.songArtists.clear();
      AlbumsFragment.songAlbums.clear();
      AlbumsFragment.songIndexes.clear();
      AlbumsFragment.songNames.clear();
      for (int i = 0; i < SongLibrary.songNames.size(); i++)
        if (this.item.getName().equals(SongLibrary.songAlbums.get(i)))
        {
          AlbumsFragment.albumSongNames.add((String)SongLibrary.songNames.get(i));
          AlbumsFragment.songNames.add((String)SongLibrary.songPaths.get(i));
          AlbumsFragment.songIcons.add((String)SongLibrary.songIcons.get(i));
          AlbumsFragment.songArtists.add((String)SongLibrary.songArtists.get(i));
          AlbumsFragment.songAlbums.add((String)SongLibrary.songAlbums.get(i));
          AlbumsFragment.songIndexes.add(String.valueOf(i));
        }
      int j = 0;
      // Counts the songs whose media row was removed, so a refused last song does not undo the
      // others.
      int deletedSongs = 0;
      for (int k = 0; k < AlbumsFragment.albumSongNames.size(); k++)
      {
        j = this.menuListener.outer.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { ((String)AlbumsFragment.songNames.get(k)).toString() });
        // The file is deleted only when a media row was removed.
        File localFile = new File(((String)AlbumsFragment.songNames.get(k)).toString());
        if (j > 0)
          localFile.delete();
        if (j > 0)
        {
          deletedSongs++;
          // The index is looked up by title at removal time, because earlier removals shift
          // positions. All seven lists lose the same index so they stay aligned.
          int m = SongLibrary.songNames.indexOf(((String)AlbumsFragment.albumSongNames.get(k)).toString());
          SongLibrary.songItems.remove(m);
          SongLibrary.mediaIds.remove(m);
          SongLibrary.songNames.remove(m);
          SongLibrary.songPaths.remove(m);
          SongLibrary.songAlbums.remove(m);
          SongLibrary.songArtists.remove(m);
          SongLibrary.songIcons.remove(m);
        }
      }
      if (deletedSongs > 0)
      {
        Toast.makeText(this.menuListener.outer.adapter.context, this.menuListener.outer.adapter.fragment.getResources().getString(R.string.album_deleted), 0).show();
        // Name and id are removed at the same index so the two lists stay paired.
        int albumIndex = AlbumsFragment.albumKeys.indexOf(this.item.getName());
        if (albumIndex >= 0)
        {
          AlbumsFragment.albumKeys.remove(albumIndex);
          // album ids run parallel to the album names
          AlbumsFragment.albumIds.remove(albumIndex);
        }
        // History rows are removed by song name; the select only decides whether a delete runs.
        // Each table gets its own pass.
        for (int n = 0; n < AlbumsFragment.albumSongNames.size(); n++)
        {
          String[] arrayOfString5 = new String[1];
          arrayOfString5[0] = ((String)AlbumsFragment.albumSongNames.get(n)).toString();
          Cursor localCursor3 = AlbumsFragment.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", arrayOfString5);
          if (localCursor3.moveToFirst())
            AlbumsFragment.database.delete("recentlyplayed", "songname=?", arrayOfString5);
          localCursor3.close();
        }
        for (int i1 = 0; i1 < AlbumsFragment.albumSongNames.size(); i1++)
        {
          String[] arrayOfString4 = new String[1];
          arrayOfString4[0] = ((String)AlbumsFragment.albumSongNames.get(i1)).toString();
          Cursor localCursor2 = AlbumsFragment.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", arrayOfString4);
          if (localCursor2.moveToFirst())
            AlbumsFragment.database.delete("mostplayed", "songname=?", arrayOfString4);
          localCursor2.close();
        }
        for (int i2 = 0; i2 < AlbumsFragment.albumSongNames.size(); i2++)
        {
          String[] arrayOfString3 = new String[1];
          arrayOfString3[0] = ((String)AlbumsFragment.albumSongNames.get(i2)).toString();
          Cursor localCursor1 = AlbumsFragment.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", arrayOfString3);
          if (localCursor1.moveToFirst())
            AlbumsFragment.database.delete("favourites", "songname=?", arrayOfString3);
          localCursor1.close();
        }
        // Rows are rebuilt with the loader's pairing, so removing one album shifts later albums
        // across row halves.
        AlbumsFragment.albumItems.clear();
        for (int i3 = 0; i3 < AlbumsFragment.albumKeys.size(); i3 += 2)
          if (i3 <= -2 + AlbumsFragment.albumKeys.size())
            AlbumsFragment.albumItems.add(new MusicItem((String)AlbumsFragment.albumKeys.get(i3), (String)AlbumsFragment.albumKeys.get(i3 + 1), (String)AlbumsFragment.albumIds.get(i3), (String)AlbumsFragment.albumIds.get(i3 + 1)));
          else
            AlbumsFragment.albumItems.add(new MusicItem((String)AlbumsFragment.albumKeys.get(i3), (String)AlbumsFragment.albumIds.get(i3)));
        AlbumsFragment.adapter.notifyDataSetChanged();
        SongLibrary.songAdapter.notifyDataSetChanged();
      }
      else
      {
        Toast.makeText(this.menuListener.outer.adapter.context, this.menuListener.outer.adapter.fragment.getResources().getString(R.string.delete_failed), 0).show();
      }
      // The dialog closes only if no exception was thrown.
      dialogInterface.dismiss();
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
