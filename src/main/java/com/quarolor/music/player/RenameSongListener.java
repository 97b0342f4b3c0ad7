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

  RenameSongListener(SongMenu paramSongMenu, EditText paramEditText, MusicItem paramMusicItem, Dialog paramDialog)
  {
    this.owner = paramSongMenu;
    this.nameInput = paramEditText;
    this.song = paramMusicItem;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    // An empty field does nothing and leaves the dialog open.
    if (this.nameInput.getText().length() <= 0)
      return;
    // songNames, songPaths and songIcons are parallel lists, so this one index is used in all of
    // them. If the name is not found, i is -1 and the get calls below throw before the try block
    // is reached.
    int i = InnerSongsDisplay.songNames.indexOf(this.song.getName());
    new StringBuilder(String.valueOf(this.nameInput.getText().toString().trim())).append(".mp3").toString();
    File localFile1 = new File(((String)InnerSongsDisplay.songPaths.get(i)).toString().replace(((String)InnerSongsDisplay.songNames.get(i)).toString(), this.nameInput.getText().toString()));
    // The old name is replaced in the file name only. For example, "/sdcard/Music/01 Song.mp3"
    // with old name "Song" and typed "Tune" gives "/sdcard/Music/01 Tune.mp3". The typed text is
    // used untrimmed.
    File localFile3 = new File(((String)InnerSongsDisplay.songPaths.get(i)).toString());
    File localFile2 = new File(localFile3.getParent(), localFile3.getName().replace(((String)InnerSongsDisplay.songNames.get(i)).toString(), this.nameInput.getText().toString()));
    // The file is renamed first, when it exists. A name another file in the folder has, or a
    // failed rename, changes nothing else and leaves the dialog open.
    if (localFile2.exists() && !localFile2.getPath().equalsIgnoreCase(localFile3.getPath()))
    {
      Toast.makeText(this.owner.host.adapter.context, this.nameInput.getText().toString() + "  " + this.owner.host.adapter.context.getResources().getString(R.string.tonealreadyexext_strings), 1).show();
      return;
    }
    if (localFile3.exists() && !localFile3.renameTo(localFile2))
      return;
    // The old row's length is carried into the new row.
    Cursor localCursor = this.owner.host.adapter.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, "_data=?", new String[] { localFile3.getPath() }, null);
    String str2 = localCursor.moveToFirst() ? localCursor.getString(0) : null;
    localCursor.close();
    // The MediaStore row is looked up by its old file path and removed before a row for the new
    // path is inserted.
    this.owner.host.adapter.context
      .getContentResolver()
      .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { ((String)InnerSongsDisplay.songPaths.get(i)).toString() });
    ContentValues localContentValues = new ContentValues(7);
    long l1 = System.currentTimeMillis();
    String str1 = localFile2.getPath();
    localContentValues.put("title", this.nameInput.getText().toString());
    // MediaStore's date_added is in seconds, so the millisecond clock is divided by 1000.
    localContentValues.put("date_added", Integer.valueOf((int)(l1 / 1000L)));
    localContentValues.put("mime_type", "audio/mp3");
    localContentValues.put("_data", str1);
    localContentValues.put("album", ((String)InnerSongsDisplay.songIcons.get(i)).toString());
    localContentValues.put("duration", str2);
    localContentValues.put("album", ((String)InnerSongsDisplay.songIcons.get(i)).toString());
    // insert returns the content URI of the new row, and the scan broadcast carries it as its
    // data.
    Uri localUri = this.owner.host.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
    this.owner.host.adapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
    try
    {
      String[] arrayOfString1;
      arrayOfString1 = new String[1];
      // Rows are matched on the old name, and this array serves as the WHERE argument for both the
      // lookup and the update.
      arrayOfString1[0] = this.song.getName();
      Cursor localCursor1 = InnerSongsDisplay.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", arrayOfString1);
      if (localCursor1.moveToFirst())
      {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("songname", this.nameInput.getText().toString());
        localContentValues2.put("songpath", str1);
        InnerSongsDisplay.database.update("recentlyplayed", localContentValues2, "songname=?", arrayOfString1);
      }
      localCursor1.close();
      Cursor localCursor2 = InnerSongsDisplay.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", arrayOfString1);
      if (localCursor2.moveToFirst())
      {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("songname", this.nameInput.getText().toString());
        localContentValues2.put("songpath", str1);
        InnerSongsDisplay.database.update("mostplayed", localContentValues2, "songname=?", arrayOfString1);
      }
      localCursor2.close();
      Cursor localCursor3 = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", arrayOfString1);
      if (localCursor3.moveToFirst())
      {
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("songname", this.nameInput.getText().toString());
        localContentValues3.put("songpath", str1);
        InnerSongsDisplay.database.update("favourites", localContentValues3, "songname=?", arrayOfString1);
      }
      localCursor3.close();
      // This must be computed before the preferences change, because afterwards "songsName" holds
      // the new name and no longer equals the old one.
      boolean nowPlaying = MediaPlayerService.mediaPlayer != null
          && MediaPlayerService.mediaPlayer.isPlaying()
          && this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(this.song.getName());
      // The stored current song name and path follow the rename.
      if (this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(this.song.getName()))
      {
        this.owner.host.adapter.activity.preferencesEditor.putString("songsName", this.nameInput.getText().toString()).commit();
        this.owner.host.adapter.activity.preferencesEditor.putString("songsPath", str1).commit();
        if (this.owner.host.adapter.activity.playerPreferences.getString("songsName", "").equals(""))
        {
          MainActivity.nowPlayingLayout.setVisibility(8);
        }
        else
        {
          MainActivity.nowPlayingLayout.setVisibility(0);
          MainActivity.nowPlayingTitle.setText(this.owner.host.adapter.activity.playerPreferences.getString("songsName", ""));
        }
      }
      try
      {
        // Every queue entry holding the old name is rewritten, wherever it stands in the queue.
        int j = this.owner.host.adapter.activity.playerPreferences.getInt("size", 0);
        for (int q = 0; q < j; q++)
          if (this.song.getName().equals(this.owner.host.adapter.activity.playerPreferences.getString("songname_" + q, ""))) {
            this.owner.host.adapter.activity.preferencesEditor.putString("songname_" + q, this.nameInput.getText().toString()).commit();
            this.owner.host.adapter.activity.preferencesEditor.putString("songpath_" + q, str1).commit();
          }
      }
      catch (Exception localException1) {
      }
      // k is -1 when the song is not in SongLibrary; set(-1) then throws, and the catch skips the
      // library update.
      int k = SongLibrary.songNames.indexOf(this.song.getName());
      try {
        SongLibrary.songNames.set(k, this.nameInput.getText().toString());
        SongLibrary.songPaths.set(k, str1);
        // The item is rebuilt with the flag from before the rename, so the row keeps its playing
        // state.
        SongLibrary.songItems.set(k, new MusicItem((String)SongLibrary.songNames.get(k), nowPlaying));
        SongLibrary.songAdapter.notifyDataSetChanged();
      } catch (Exception localException2) {
      }
      InnerSongsDisplay.songNames.set(i, this.nameInput.getText().toString());
      InnerSongsDisplay.songPaths.set(i, str1);
      InnerSongsDisplay.songItems.set(i, new MusicItem(((String)InnerSongsDisplay.songNames.get(i)).toString(), nowPlaying));
      InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
      // The dialog is dismissed only when every step succeeds; any exception leaves it open.
      this.dialog.dismiss();
    }
    catch (Exception localException3) {
    }
  }
}
