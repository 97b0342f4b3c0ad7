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
 * Confirm handler of the rename dialog: it renames the song's file and then rewrites every record
 * that refers to the song by its old name.
 */
final class RenameSongListener
  implements View.OnClickListener
{
  private final EditText nameInput;
  private SongMenu owner;
  private final Dialog dialog;
  private final MusicItem song;

  RenameSongListener(SongMenu owner, EditText nameInput, MusicItem song, Dialog dialog)
  {
    this.owner = owner;
    this.nameInput = nameInput;
    this.song = song;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    // An empty field does nothing and leaves the dialog open.
    if (this.nameInput.getText().length() <= 0)
      return;
    // songNames, songPaths and songAlbums are parallel lists, so this one index is used in all of
    // them. If the name is not found, index is -1 and the get calls below throw before the try block
    // is reached.
    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
    // The old name is replaced in the file name only. For example, "/sdcard/Music/01 Song.mp3"
    // with old name "Song" and typed "Tune" gives "/sdcard/Music/01 Tune.mp3". The typed text is
    // used untrimmed.
    File oldFile = new File(InnerSongsDisplay.songPaths.get(index).toString());
    File newFile = new File(oldFile.getParent(), oldFile.getName().replace(InnerSongsDisplay.songNames.get(index).toString(), this.nameInput.getText().toString()));
    // The file is renamed first, when it exists. A name another file in the folder has, or a
    // failed rename, changes nothing else and leaves the dialog open.
    if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath()))
    {
      Toast.makeText(this.owner.host.adapter.context, this.nameInput.getText().toString() + "  " + this.owner.host.adapter.context.getResources().getString(R.string.tonealreadyexext_strings), Toast.LENGTH_LONG).show();
      return;
    }
    if (oldFile.exists() && !oldFile.renameTo(newFile))
      return;
    // The old row's length is carried into the new row.
    Cursor cursor = this.owner.host.adapter.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, "_data=?", new String[] { oldFile.getPath() }, null);
    String duration = cursor.moveToFirst() ? cursor.getString(0) : null;
    cursor.close();
    // The MediaStore row is looked up by its old file path and removed before a row for the new
    // path is inserted.
    this.owner.host.adapter.context
      .getContentResolver()
      .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { InnerSongsDisplay.songPaths.get(index).toString() });
    ContentValues values = new ContentValues(7);
    long time = System.currentTimeMillis();
    String songPath = newFile.getPath();
    values.put("title", this.nameInput.getText().toString());
    // MediaStore's date_added is in seconds, so the millisecond clock is divided by 1000.
    values.put("date_added", (int)(time / 1000L));
    values.put("mime_type", "audio/mp3");
    values.put("_data", songPath);
    values.put("album", InnerSongsDisplay.songAlbums.get(index).toString());
    values.put("duration", duration);
    values.put("album", InnerSongsDisplay.songAlbums.get(index).toString());
    // insert returns the content URI of the new row, and the scan broadcast carries it as its
    // data.
    Uri newUri = this.owner.host.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    this.owner.host.adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
    try
    {
      String[] selectionArgs;
      selectionArgs = new String[1];
      // Rows are matched on the old name, and this array serves as the WHERE argument for both the
      // lookup and the update.
      selectionArgs[0] = this.song.getName();
      Cursor recentCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
      if (recentCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        InnerSongsDisplay.database.update("recentlyplayed", cv, "songname=?", selectionArgs);
      }
      recentCursor.close();
      Cursor mostPlayedCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
      if (mostPlayedCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        InnerSongsDisplay.database.update("mostplayed", cv, "songname=?", selectionArgs);
      }
      mostPlayedCursor.close();
      Cursor favouritesCursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
      if (favouritesCursor.moveToFirst())
      {
        ContentValues cv = new ContentValues();
        cv.put("songname", this.nameInput.getText().toString());
        cv.put("songpath", songPath);
        InnerSongsDisplay.database.update("favourites", cv, "songname=?", selectionArgs);
      }
      favouritesCursor.close();
      // This must be computed before the preferences change, because afterwards "songsName" holds
      // the new name and no longer equals the old one.
      boolean nowPlaying = MediaPlayerService.mediaPlayer != null
          && MediaPlayerService.mediaPlayer.isPlaying()
          && this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(this.song.getName());
      // The stored current song name and path follow the rename.
      if (this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(this.song.getName()))
      {
        this.owner.host.adapter.activity.preferencesEditor.putString("songsName", this.nameInput.getText().toString()).commit();
        this.owner.host.adapter.activity.preferencesEditor.putString("songsPath", songPath).commit();
        if (this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(""))
        {
          MainActivity.nowPlayingLayout.setVisibility(View.GONE);
        }
        else
        {
          MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
          MainActivity.nowPlayingTitle.setText(this.owner.host.adapter.activity.playerPreferences.getString("songsName", ""));
        }
      }
      try
      {
        // Every queue entry holding the old name is rewritten, wherever it stands in the queue.
        int size = this.owner.host.adapter.activity.playerPreferences.getInt("size", 0);
        for (int q = 0; q < size; q++)
          if (this.song.getName().equals(this.owner.host.adapter.activity.playerPreferences.getString("songname_" + q, ""))) {
            this.owner.host.adapter.activity.preferencesEditor.putString("songname_" + q, this.nameInput.getText().toString()).commit();
            this.owner.host.adapter.activity.preferencesEditor.putString("songpath_" + q, songPath).commit();
          }
      }
      catch (Exception e) {
      }
      // libraryIndex is -1 when the song is not in SongLibrary; set(-1) then throws, and the catch skips the
      // library update.
      int libraryIndex = SongLibrary.songNames.indexOf(this.song.getName());
      try {
        SongLibrary.songNames.set(libraryIndex, this.nameInput.getText().toString());
        SongLibrary.songPaths.set(libraryIndex, songPath);
        // The item is rebuilt with the flag from before the rename, so the row keeps its playing
        // state.
        SongLibrary.songItems.set(libraryIndex, new MusicItem(SongLibrary.songNames.get(libraryIndex), nowPlaying));
        SongLibrary.songAdapter.notifyDataSetChanged();
      } catch (Exception e) {
      }
      InnerSongsDisplay.songNames.set(index, this.nameInput.getText().toString());
      InnerSongsDisplay.songPaths.set(index, songPath);
      InnerSongsDisplay.songItems.set(index, new MusicItem(InnerSongsDisplay.songNames.get(index).toString(), nowPlaying));
      InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
      // The dialog is dismissed only when every step succeeds; any exception leaves it open.
      this.dialog.dismiss();
    }
    catch (Exception e) {
    }
  }
}
