package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Adds the song at songIndex to the clicked playlist, unless a song with that name is already in
 * it.
 */
final class AddToPlaylistListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  private final ArrayList selectedButtonIds;
  private SongMenu owner;
  private final int songIndex;

  AddToPlaylistListener(SongMenu paramSongMenu, ArrayList paramArrayList, int paramInt, Dialog paramDialog)
  {
    this.owner = paramSongMenu;
    this.selectedButtonIds = paramArrayList;
    this.songIndex = paramInt;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    try
    {
      boolean bool1 = false;
      // The clicked view's id doubles as the index into selectedButtonIds, so button ids must run
      // 0..n-1 in list order.
      int i = paramView.getId();
      Cursor localCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", new String[] { ((String)this.selectedButtonIds.get(i)).toString() });
      if (localCursor.moveToFirst())
      {
        // The check compares names only, against column 2 of each row, so the same name at a
        // different path still counts as present.
        do
          if (((String)InnerSongsDisplay.songNames.get(this.songIndex)).toString().equals(localCursor.getString(2)))
            bool1 = true;
        while (localCursor.moveToNext());
      }
      else
      {
        bool1 = false;
      }
      if (!bool1)
      {
        InnerSongsDisplay.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] { ((String)this.selectedButtonIds.get(i)).toString(), ((String)InnerSongsDisplay.songNames.get(this.songIndex)).toString(), ((String)InnerSongsDisplay.songPaths.get(this.songIndex)).toString(), ((String)InnerSongsDisplay.songIcons.get(this.songIndex)).toString(), ((String)InnerSongsDisplay.songArtists.get(this.songIndex)).toString(), ((String)InnerSongsDisplay.songAlbums.get(this.songIndex)).toString() });
        Toast.makeText(this.owner.host.adapter.activity, this.owner.host.adapter.activity.getResources().getString(R.string.song_was_added_to_playlist), 0).show();
      }
      else
      {
        Toast.makeText(this.owner.host.adapter.activity, this.owner.host.adapter.activity.getResources().getString(R.string.song_already_in_playlist), 0).show();
      }
      // The dialog closes whether or not the song was added; an exception leaves it open with no
      // message.
      this.dialog.dismiss();
    }
    catch (Exception localException1)
    {
    }
  }
}
