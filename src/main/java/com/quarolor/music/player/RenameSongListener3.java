package com.quarolor.music.player;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Rename dialog action: renames the song's file, replaces its media store row, and carries the new
 * name into the history tables, saved preferences and in-memory song lists.
 */
final class RenameSongListener3 implements View.OnClickListener
{
  private SongMenuClickListener2 owner;
  private final EditText nameInput;
  private final MusicItem song;
  private final Dialog dialog;

  RenameSongListener3(SongMenuClickListener2 paramy, EditText paramEditText, MusicItem paramMusicItem, Dialog paramDialog)
  {
    this.owner = paramy;
    this.nameInput = paramEditText;
    this.song = paramMusicItem;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    boolean isPlayingSong = true;
    // An empty name changes nothing and leaves the dialog open. Only this check trims nothing; the
    // typed text is used as entered below.
    if (this.nameInput.getText().length() <= 0)
      return;
    // The song is found by title, so with duplicate titles the first match is renamed. An unknown
    // title gives -1 and the list lookups below throw before anything is changed.
    int position = SongLibrary.songNames.indexOf(this.song.getName());
    new StringBuilder(String.valueOf(this.nameInput.getText().toString().trim())).append(".mp3").toString();
    new File(((String)SongLibrary.songPaths.get(position)).toString().replace(((String)SongLibrary.songNames.get(position)).toString(), this.nameInput.getText().toString()));
    // The new path is the old path with the old name text replaced by the typed name in the file
    // name only, e.g. "/Music/01 Song.mp3" renamed to "Tune" gives "/Music/01 Tune.mp3".
    File localFile2 = new File(((String)SongLibrary.songPaths.get(position)).toString());
    File file = new File(localFile2.getParent(), localFile2.getName().replace(((String)SongLibrary.songNames.get(position)).toString(), this.nameInput.getText().toString()));
    // The file is renamed first. A name another file in the folder has, or a failed rename, changes
    // nothing else and leaves the dialog open; if the old file is missing, only the store and app
    // data change.
    if (file.exists() && !file.getPath().equalsIgnoreCase(localFile2.getPath()))
    {
      Toast.makeText(this.owner.parent.adapter.context, this.nameInput.getText().toString() + "  " + this.owner.parent.adapter.context.getResources().getString(R.string.tonealreadyexext_strings), Toast.LENGTH_LONG).show();
      return;
    }
    if (localFile2.exists() && !localFile2.renameTo(file))
      return;
    // The old row's length is carried into the new row.
    Cursor localCursor = this.owner.parent.adapter.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, "_data=?", new String[] { localFile2.getPath() }, null);
    String duration = localCursor.moveToFirst() ? localCursor.getString(0) : null;
    localCursor.close();
    // The old row is removed before the new one is inserted, so the store lists the song only
    // under its new path.
    this.owner.parent.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { ((String)SongLibrary.songPaths.get(position)).toString() });
    ContentValues localContentValues = new ContentValues(7);
    long l = System.currentTimeMillis();
    String str1 = file.getPath();
    localContentValues.put("title", this.nameInput.getText().toString());
    // date_added is in seconds: 5000 ms becomes 5.
    localContentValues.put("date_added", Integer.valueOf((int)(l / 1000L)));
    localContentValues.put("mime_type", "audio/mp3");
    localContentValues.put("_data", str1);
    localContentValues.put("album", ((String)SongLibrary.songAlbums.get(position)).toString());
    localContentValues.put("duration", duration);
    localContentValues.put("album", ((String)SongLibrary.songAlbums.get(position)).toString());
    Uri localUri = this.owner.parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
    // The scan broadcast carries the URI of the row just inserted.
    this.owner.parent.adapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
    // Each history table is matched on the old title and gets both the new name and the new path.
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = this.song.getName();
      Cursor localCursor1 = SongLibrary.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", arrayOfString);
      if (localCursor1.moveToFirst())
      {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("songname", this.nameInput.getText().toString());
        localContentValues2.put("songpath", str1);
        SongLibrary.database.update("recentlyplayed", localContentValues2, "songname=?", arrayOfString);
      }
      localCursor1.close();
      Cursor localCursor2 = SongLibrary.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", arrayOfString);
      if (localCursor2.moveToFirst())
      {
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("songname", this.nameInput.getText().toString());
        localContentValues3.put("songpath", str1);
        SongLibrary.database.update("mostplayed", localContentValues3, "songname=?", arrayOfString);
      }
      localCursor2.close();
      Cursor localCursor3 = SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", arrayOfString);
      if (localCursor3.moveToFirst())
      {
        ContentValues localContentValues4 = new ContentValues();
        localContentValues4.put("songname", this.nameInput.getText().toString());
        localContentValues4.put("songpath", str1);
        SongLibrary.database.update("favourites", localContentValues4, "songname=?", arrayOfString);
      }
      localCursor3.close();
      // isPlayingSong is true only when a player exists, is playing, and the saved current song is
      // this one; it flags the rebuilt list item.
      if ((MediaPlayerService.mediaPlayer == null) || (!MediaPlayerService.mediaPlayer.isPlaying()) || (!SongLibrary.prefs.getString("songsName", "").equals(((String)SongLibrary.songNames.get(position)).toString())))
        isPlayingSong = false;
      // When this is the saved current song, the saved name and path follow the rename and the
      // now-playing bar is refreshed: 8 is View.GONE, 0 is View.VISIBLE.
      if (SongLibrary.prefs.getString("songsName", "").equals(this.song.getName()))
      {
        SongLibrary.prefsEditor.putString("songsName", this.nameInput.getText().toString()).commit();
        SongLibrary.prefsEditor.putString("songsPath", str1).commit();
        if (SongLibrary.prefs.getString("songsName", "").equals(""))
        {
          MainActivity.nowPlayingLayout.setVisibility(8);
        }
        else
        {
          MainActivity.nowPlayingLayout.setVisibility(0);
          MainActivity.nowPlayingTitle.setText(SongLibrary.prefs.getString("songsName", ""));
        }
      }
      // Every saved queue entry with the old name follows the rename, wherever it stands in the
      // queue. Errors here are swallowed so the list update still runs.
      try
      {
        // keep the saved queue entries in step with the new name
        for (int q = 0; q < SongLibrary.prefs.getInt("size", 0); q++)
          if (this.song.getName().equals(SongLibrary.prefs.getString("songname_" + q, "")))
          {
            SongLibrary.prefsEditor.putString("songname_" + q, this.nameInput.getText().toString()).commit();
            SongLibrary.prefsEditor.putString("songpath_" + q, str1).commit();
          }
      }
      catch (Exception localException2)
      {
      }
      // All lists are written at the same position so they stay aligned index for index.
      SongLibrary.songNames.set(position, this.nameInput.getText().toString());
      SongLibrary.songPaths.set(position, str1);
      SongLibrary.songItems.set(position, new MusicItem(((String)SongLibrary.songNames.get(position)).toString(), isPlayingSong));
      SongLibrary.songAdapter.notifyDataSetChanged();
      // The dialog closes only when every step succeeded; any exception leaves it open.
      this.dialog.dismiss();
    }
    catch (Exception localException1)
    {
    }
  }
}
