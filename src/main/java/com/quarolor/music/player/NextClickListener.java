/*
 * Handles the next-track button. It advances the shared static position with wrap-around and moves
 * the "playing" mark in the three song lists from the old song to the new one. It writes the new
 * song's fields to the shared preferences, then either restarts the existing static media player
 * on the new file or, when there is none, starts the playback service. Afterwards it refreshes the
 * favourite state from the favourites table and loads album art with Picasso. The preferences
 * double as the record of the current song: the old one is looked up by its stored name before
 * being overwritten, and MetadataUpdateTask reads them half a second later.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

final class NextClickListener
  implements View.OnClickListener
{
  /**
   * Player activity whose parallel song lists, preferences and views are read and changed here;
   * MetadataUpdateTask also reaches it through this field.
   */
  MusicPlayer musicPlayer;
  
  NextClickListener(MusicPlayer player) {
    musicPlayer = player;
  }
  
  @Override
  public final void onClick(View view)
  {
    Uri uri;
    try
    {
      // With no songs there is nothing to advance to, so the click is ignored before any state
      // changes, including the menu.
      if (musicPlayer.songNames.size() <= 0) {
        return;
      }
      // An open menu is hidden first.
      if (musicPlayer.menuVisible == 1) {
        musicPlayer.menuVisible = 0;
        musicPlayer.menuLayout.setVisibility(View.GONE);
      }
      // Set before any other change and set again once the switch has finished.
      MusicPlayer.trackChanged = 1;
      // Advance to the next song, wrapping around to the first one
      if (MusicPlayer.position != musicPlayer.songNames.size() - 1) {
        MusicPlayer.position += 1;
      } else {
        MusicPlayer.position = 0;
      }
      // A non-null player means playback was set up earlier and can be switched in place.
      if (MediaPlayerService.mediaPlayer != null)
      {
        // Clear the "playing" mark of the current song in every song list
        try
        {
          // The old song is found by the name still stored in the preferences, which is why this
          // runs before they are overwritten; indexOf returns -1 for an absent name, set(-1, ...)
          // throws, and the catch skips that list.
          int i = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          // The same index is read from each parallel list, so each must hold at least position +
          // 1 entries; an IndexOutOfBoundsException lands in the catch below before anything is
          // committed or the player is touched.
          musicPlayer.prefsEditor.putString("songsName", musicPlayer.songNames.get(MusicPlayer.position));
          musicPlayer.prefsEditor.putString("songsPath", musicPlayer.songPaths.get(MusicPlayer.position));
          musicPlayer.prefsEditor.putString("songsAlbum", musicPlayer.songAlbums.get(MusicPlayer.position));
          musicPlayer.prefsEditor.putString("songsArtist", musicPlayer.songArtists.get(MusicPlayer.position));
          musicPlayer.prefsEditor.putString("songsIcon", musicPlayer.songIcons.get(MusicPlayer.position));
          musicPlayer.prefsEditor.putInt("position", MusicPlayer.position);
          musicPlayer.prefsEditor.putInt("size", musicPlayer.songNames.size());
          // One commit stores all seven values together; the title set just below reads the name
          // back from the preferences and depends on this.
          musicPlayer.prefsEditor.commit();
          MainActivity.pausedPosition = 0;
          musicPlayer.updateHistoryDelayed(musicPlayer.songPaths.get(MusicPlayer.position), musicPlayer.songNames.get(MusicPlayer.position), musicPlayer.songAlbums.get(MusicPlayer.position), musicPlayer.songArtists.get(MusicPlayer.position), musicPlayer.songIcons.get(MusicPlayer.position));
          // Progress updates are paused while the player is reset and prepared, and reposted once
          // the new track has started.
          MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
          MusicPlayer.songTitle.setText(musicPlayer.prefs.getString("songsName", ""));
          if (MediaPlayerService.mediaPlayer.isPlaying())
            MediaPlayerService.mediaPlayer.stop();
          // reset() returns the player to idle so setDataSource can take the new path; prepare()
          // blocks until the file is ready to play.
          MediaPlayerService.mediaPlayer.reset();
          MediaPlayerService.mediaPlayer.setDataSource(musicPlayer.songPaths.get(MusicPlayer.position));
          MediaPlayerService.mediaPlayer.prepare();
          MediaPlayerService.mediaPlayer.start();
          // Mark the new song as playing in every song list
          try
          {
            // Reached only after start() succeeds, so a song that fails to play is never marked as
            // playing.
            int i = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            SongLibrary.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            SongLibrary.songAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          try
          {
            int i = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            InnerSongsDisplay.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          try
          {
            int i = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            InnerSongsDisplayPlaylist.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          musicPlayer.updateWidget();
          // Delayed by 500 ms; the task reads the new song from the committed preferences to
          // update the lock screen and notifications.
          MusicPlayer.handler.postDelayed(new MetadataUpdateTask(this), 500L);
          MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0L);
          MusicPlayer.playPauseButton.setImageResource(R.drawable.click_pause);
          MusicPlayer.trackChanged = 1;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        try
        {
          int i = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        // Here a failing list read is not caught locally and ends the whole click through the
        // outer catch, skipping the favourites check and album art.
        musicPlayer.prefsEditor.putString("songsName", musicPlayer.songNames.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsPath", musicPlayer.songPaths.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsAlbum", musicPlayer.songAlbums.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsArtist", musicPlayer.songArtists.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsIcon", musicPlayer.songIcons.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putInt("position", MusicPlayer.position).commit();
        musicPlayer.prefsEditor.putInt("size", musicPlayer.songNames.size()).commit();
        MusicPlayer.songTitle.setText(musicPlayer.prefs.getString("songsName", ""));
        MainActivity.pausedPosition = 0;
        musicPlayer.updateHistoryDelayed(musicPlayer.songPaths.get(MusicPlayer.position), musicPlayer.songNames.get(MusicPlayer.position), musicPlayer.songAlbums.get(MusicPlayer.position), musicPlayer.songArtists.get(MusicPlayer.position), musicPlayer.songIcons.get(MusicPlayer.position));
        // No player yet: let the service start playback
        Intent intent = new Intent(musicPlayer.getApplicationContext(), MediaPlayerService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        musicPlayer.startService(intent);
        try
        {
          int i = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int i = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(i, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0L);
        MusicPlayer.playPauseButton.setImageResource(R.drawable.click_pause);
        MusicPlayer.trackChanged = 1;
      }
      // Any matching row marks the new song as a favourite; the song name is bound as a query
      // parameter.
      Cursor cursor = MusicPlayer.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[] { musicPlayer.songNames.get(MusicPlayer.position) });
      if (cursor.moveToFirst())
      {
        MusicPlayer.isFavourite = true;
        MusicPlayer.favouriteLabel.setText(musicPlayer.getResources().getString(R.string.remove_from_favourites));
        MusicPlayer.favouriteIcon.setImageResource(R.drawable.fav_on);
      }
      else
      {
        MusicPlayer.isFavourite = false;
        MusicPlayer.favouriteLabel.setText(musicPlayer.getResources().getString(R.string.add_to_favourites));
        MusicPlayer.favouriteIcon.setImageResource(R.drawable.fav_off);
      }
      cursor.close();
      // Starts null so that, if the stored icon id below fails to parse, uri.toString() throws and
      // the default art is loaded instead.
      uri = null;
    }
    catch (Exception e)
    {
      // Reached on any unhandled failure above; the album art is then left as it was.
      return;
    }
    try
    {
      // A missing or non-numeric icon id throws here and leaves uri null.
      uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(musicPlayer.prefs.getString("songsIcon", "")));
    }
    catch (Exception e) {}
    // Load the album art, falling back to the default image
    try
    {
      // The placeholder shows while loading and the error image if the URI yields no art; a null
      // uri throws here and takes the fallback below.
      com.squareup.picasso.Picasso.with(musicPlayer).load(uri.toString()).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(MusicPlayer.albumArt);
    }
    catch (Exception e)
    {
      try
      {
        // Second attempt with the bundled default art only; if that also throws, the view keeps
        // its current image.
        com.squareup.picasso.Picasso.with(musicPlayer).load(R.drawable.player_default_art).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(MusicPlayer.albumArt);
      }
      catch (Exception e2) {}
    }
  }
}
