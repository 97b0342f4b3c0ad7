/*
 * Handles a tap on one playlist row in an add-to-playlist dialog. It checks whether the chosen
 * song is already stored under that playlist in the userplaylistsongs table. If not, it inserts a
 * row with the song's name, path, album, artist and icon taken from SongLibrary's parallel lists
 * at one shared index. It then shows a toast for either outcome and closes the dialog.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class AddToPlaylistListener4 implements View.OnClickListener
{
  private SongMenuClickListener2 owner;
  /**
   * Playlist names, indexed by the view id of the tapped row.
   */
  private final ArrayList playlistNames;
  private final int songIndex;
  private final Dialog dialog;

  AddToPlaylistListener4(SongMenuClickListener2 owner, ArrayList playlistNames, int songIndex, Dialog dialog)
  {
    this.owner = owner;
    this.playlistNames = playlistNames;
    this.songIndex = songIndex;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    boolean alreadyAdded;
    try
    {
      alreadyAdded = false;
      // The clicked view's id is the index into playlistNames, so row ids must run 0 to n-1 in
      // that list's order.
      int position = v.getId();
      String[] selectionArgs = new String[1];
      selectionArgs[0] = this.playlistNames.get(position).toString();

      Cursor cursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", selectionArgs);
      // Compares the song's name with the third column of every row for this playlist; a single
      // match is enough to skip the insert.
      if (cursor.moveToFirst())
        do
          if (SongLibrary.songNames.get(this.songIndex).equals(cursor.getString(2)))
            alreadyAdded = true;
        while (cursor.moveToNext());
      if (!alreadyAdded)
      {
        SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] { this.playlistNames.get(position).toString(), SongLibrary.songNames.get(this.songIndex).toString(), SongLibrary.songPaths.get(this.songIndex).toString(), SongLibrary.songAlbums.get(this.songIndex).toString(), SongLibrary.songArtists.get(this.songIndex).toString(), SongLibrary.songIcons.get(this.songIndex).toString() });
        Toast.makeText(this.owner.parent.adapter.host.getActivity(), this.owner.parent.adapter.host.getResources().getString(R.string.song_was_added_to_playlist), Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(this.owner.parent.adapter.host.getActivity(), this.owner.parent.adapter.host.getResources().getString(R.string.song_already_in_playlist), Toast.LENGTH_SHORT).show();
      }
      // Reached after either toast. Any exception skips it and leaves the dialog open, because the
      // catch block does nothing.
      this.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
  }
}
