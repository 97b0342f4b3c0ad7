/*
 * Adds one song to the playlist whose button was tapped in a dialog, using the userplaylistsongs
 * table. The song's name, path, album, artist and icon come from the parallel static lists in
 * InnerSongsDisplay at songIndex. The playlist's rows are first scanned for the same song name,
 * and a row is inserted only when none matches. A toast reports either outcome and then the dialog
 * is dismissed.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class AddToPlaylistListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  private final ArrayList playlistNames;
  private SongMenu owner;
  private final int songIndex;

  AddToPlaylistListener(SongMenu owner, ArrayList playlistNames, int songIndex, Dialog dialog)
  {
    this.owner = owner;
    this.playlistNames = playlistNames;
    this.songIndex = songIndex;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    try
    {
      boolean alreadyAdded = false;
      // The clicked view's id doubles as the index into playlistNames, so button ids must run
      // 0..n-1 in list order.
      int playlistIndex = v.getId();
      Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", new String[] { this.playlistNames.get(playlistIndex).toString() });
      if (cursor.moveToFirst())
      {
        // Duplicates are matched by song name alone, compared with column 2 of each row; the path
        // is not compared.
        do
          if (InnerSongsDisplay.songNames.get(this.songIndex).toString().equals(cursor.getString(2)))
            alreadyAdded = true;
        while (cursor.moveToNext());
      }
      else
      {
        alreadyAdded = false;
      }
      if (!alreadyAdded)
      {
        InnerSongsDisplay.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] { this.playlistNames.get(playlistIndex).toString(), InnerSongsDisplay.songNames.get(this.songIndex).toString(), InnerSongsDisplay.songPaths.get(this.songIndex).toString(), InnerSongsDisplay.songAlbums.get(this.songIndex).toString(), InnerSongsDisplay.songArtists.get(this.songIndex).toString(), InnerSongsDisplay.songIcons.get(this.songIndex).toString() });
        Toast.makeText(this.owner.host.adapter.activity, this.owner.host.adapter.activity.getResources().getString(R.string.song_was_added_to_playlist), Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(this.owner.host.adapter.activity, this.owner.host.adapter.activity.getResources().getString(R.string.song_already_in_playlist), Toast.LENGTH_SHORT).show();
      }
      // The dialog is dismissed only when every step above succeeded; any exception is swallowed
      // and leaves the dialog open.
      this.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
  }
}
