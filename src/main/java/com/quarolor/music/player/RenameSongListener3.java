/*
 * Renames a library song to the text typed into a rename dialog. It renames the file and replaces
 * the song's media-store row with one holding the new title and path. It then rewrites the name
 * and path everywhere the old name was stored: the recentlyplayed, mostplayed and favourites
 * tables, the now-playing preferences, the saved queue entries and SongLibrary's lists. The song
 * is found in SongLibrary by its old name, and the SongLibrary updates come last, after every step
 * that reads the old values.
 */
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

final class RenameSongListener3 implements View.OnClickListener
{
  private SongMenuClickListener2 owner;
  private final EditText nameInput;
  private final MusicItem song;
  private final Dialog dialog;

  RenameSongListener3(SongMenuClickListener2 owner, EditText nameInput, MusicItem song, Dialog dialog)
  {
    this.owner = owner;
    this.nameInput = nameInput;
    this.song = song;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // Starts true and is cleared unless this song is the one now playing; the result goes into the
    // rebuilt list item.
    boolean isPlayingSong = true;
    // An empty name does nothing and leaves the dialog open.
    if (this.nameInput.getText().length() <= 0)
      return;
    // Position of the first library song with the old name; every later lookup uses this index.
    int position = SongLibrary.songNames.indexOf(this.song.getName());
    // The new path is the old path with the old name text replaced by the typed name in the file
    // name only, e.g. "/Music/01 Song.mp3" renamed to "Tune" gives "/Music/01 Tune.mp3".
    File oldFile = new File(SongLibrary.songPaths.get(position).toString());
    // Every occurrence of the old name is replaced; if the name does not appear in the file name,
    // newFile is the same path as oldFile.
    File newFile = new File(oldFile.getParent(), oldFile.getName().replace(SongLibrary.songNames.get(position).toString(), this.nameInput.getText().toString()));
    // The file is renamed first. A name another file in the folder has, or a failed rename, changes
    // nothing else and leaves the dialog open; if the old file is missing, only the store and app
    // data change.
    if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath()))
    {
      // The case-insensitive path comparison lets a rename that only changes letter case go ahead,
      // even though the target reports as existing.
      Toast.makeText(this.owner.parent.adapter.context, this.nameInput.getText().toString() + "  " + this.owner.parent.adapter.context.getResources().getString(R.string.tonealreadyexext_strings), Toast.LENGTH_LONG).show();
      return;
    }
    if (oldFile.exists() && !oldFile.renameTo(newFile))
      return;
    // The old row's length is carried into the new row.
    Cursor cursor = this.owner.parent.adapter.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, "_data=?", new String[] { oldFile.getPath() }, null);
    // If the store has no row for the old path, the duration is null and is stored that way.
    String duration = cursor.moveToFirst() ? cursor.getString(0) : null;
    cursor.close();
    // The old row is deleted by the old path, read from SongLibrary, before the new row is
    // inserted.
    this.owner.parent.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { SongLibrary.songPaths.get(position).toString() });
    // Only title, date_added, mime_type, _data, album and duration are set, so other columns of
    // the old row, such as artist, are not carried over.
    ContentValues values = new ContentValues(7);
    long time = System.currentTimeMillis();
    String songPath = newFile.getPath();
    values.put("title", this.nameInput.getText().toString());
    // date_added is in seconds, so the milliseconds are divided by 1000; for example, 12,345,678
    // ms gives 12,345.
    values.put("date_added", (int)(time / 1000L));
    values.put("mime_type", "audio/mp3");
    values.put("_data", songPath);
    values.put("album", SongLibrary.songAlbums.get(position).toString());
    values.put("duration", duration);
    values.put("album", SongLibrary.songAlbums.get(position).toString());
    Uri newUri = this.owner.parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    this.owner.parent.adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
    try
    {
      String[] selectionArgs = new String[1];
      // Tables are matched by the old name, taken from the song item rather than from the input.
      selectionArgs[0] = this.song.getName();
      Cursor recentCursor = SongLibrary.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
      if (recentCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        SongLibrary.database.update("recentlyplayed", cv, "songname=?", selectionArgs);
      }
      recentCursor.close();
      Cursor mostPlayedCursor = SongLibrary.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
      if (mostPlayedCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        SongLibrary.database.update("mostplayed", cv, "songname=?", selectionArgs);
      }
      mostPlayedCursor.close();
      Cursor favouritesCursor = SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
      if (favouritesCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        SongLibrary.database.update("favourites", cv, "songname=?", selectionArgs);
      }
      favouritesCursor.close();
      // isPlayingSong stays true only when a player exists, it is playing, and the saved
      // now-playing name equals this song's old name.
      if ((MediaPlayerService.mediaPlayer == null) || (!MediaPlayerService.mediaPlayer.isPlaying()) || (!SongLibrary.prefs.getString("songsName", "").equals(SongLibrary.songNames.get(position).toString())))
        isPlayingSong = false;
      // The now-playing name and path follow the rename whenever this song is the saved one,
      // whether or not it is playing.
      if (SongLibrary.prefs.getString("songsName", "").equals(this.song.getName()))
      {
        SongLibrary.prefsEditor.putString("songsName", this.nameInput.getText().toString()).commit();
        SongLibrary.prefsEditor.putString("songsPath", songPath).commit();
        if (SongLibrary.prefs.getString("songsName", "").equals(""))
        {
          MainActivity.nowPlayingLayout.setVisibility(View.GONE);
        }
        else
        {
          MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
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
            // Queue entries are keyed songname_0 to songname_(size-1), each with a matching
            // songpath_ key.
            SongLibrary.prefsEditor.putString("songname_" + q, this.nameInput.getText().toString()).commit();
            SongLibrary.prefsEditor.putString("songpath_" + q, songPath).commit();
          }
      }
      catch (Exception e)
      {
      }
      // Only the name, path and displayed item change; SongLibrary's other lists keep their
      // values.
      SongLibrary.songNames.set(position, this.nameInput.getText().toString());
      SongLibrary.songPaths.set(position, songPath);
      // The row item is rebuilt from the new name plus the playing flag worked out above.
      SongLibrary.songItems.set(position, new MusicItem(SongLibrary.songNames.get(position).toString(), isPlayingSong));
      SongLibrary.songAdapter.notifyDataSetChanged();
      // If anything in this block throws, the dialog stays open.
      this.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
  }
}
