package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Adds one song to the tapped playlist unless that playlist already holds a song with the same
 * name.
 */
final class AddToPlaylistListener4 implements View.OnClickListener
{
  private SongMenuClickListener2 owner;
  private final ArrayList playlistNames;
  private final int songIndex;
  private final Dialog dialog;

  AddToPlaylistListener4(SongMenuClickListener2 paramy, ArrayList paramArrayList, int paramInt, Dialog paramDialog)
  {
    this.owner = paramy;
    this.playlistNames = paramArrayList;
    this.songIndex = paramInt;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    boolean bool1;
    try
    {
      bool1 = false;
      // The tapped view's id is used as an index into playlistNames, so each row's id must equal
      // its position.
      int position = paramView.getId();
      String[] arrayOfString = new String[1];
      arrayOfString[0] = ((String)this.playlistNames.get(position)).toString();

      Cursor localCursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", arrayOfString);
      boolean bool2 = localCursor.moveToFirst();
      // Column index 2 is compared with the song name, so this relies on the table's column order.
      // One match anywhere marks a duplicate.
      if (bool2)
        do
          if (((String)SongLibrary.songNames.get(this.songIndex)).toString().equals(localCursor.getString(2)))
            bool1 = true;
        while (localCursor.moveToNext());
      if (!bool1)
      {
        // The six values follow the column list order.
        SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] { (String)this.playlistNames.get(position).toString(), (String)SongLibrary.songNames.get(this.songIndex).toString(), (String)SongLibrary.songPaths.get(this.songIndex).toString(), (String)SongLibrary.songAlbums.get(this.songIndex).toString(), (String)SongLibrary.songArtists.get(this.songIndex).toString(), (String)SongLibrary.songIcons.get(this.songIndex).toString() });
        Toast.makeText(this.owner.parent.adapter.host.getActivity(), this.owner.parent.adapter.host.getResources().getString(R.string.song_was_added_to_playlist), 0).show();
      }
      else
      {
        Toast.makeText(this.owner.parent.adapter.host.getActivity(), this.owner.parent.adapter.host.getResources().getString(R.string.song_already_in_playlist), 0).show();
      }
      // The dialog closes whether the song was added or already present; a failure leaves it open.
      this.dialog.dismiss();
    }
    catch (Exception localException)
    {
    }
  }
}
