/*
 * Handles the previous-track button with the same flow as the next-track listener. It steps the
 * shared static position back with wrap-around and moves the "playing" mark in the three song
 * lists. It stores the new song in the shared preferences, then either switches the existing
 * static media player to the new file or starts the playback service when there is no player. It
 * then refreshes the favourite state and loads the album art. The stored song name is both the key
 * for clearing the old mark and the source of the new title, so the steps must run in this order.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

final class PreviousClickListener
  implements View.OnClickListener
{
  /**
   * Player activity holding the parallel song lists, preferences and views; it reaches the
   * runnable posted below through this listener.
   */
  MusicPlayer musicPlayer;
  
  PreviousClickListener(MusicPlayer player) {
    musicPlayer = player;
  }
  
  @Override
  public final void onClick(View view)
  {
    Uri uri;
    try
    {
      // Unlike the next-track listener, the menu is hidden before the empty-list check, so a click
      // with no songs still closes it.
      if (musicPlayer.menuVisible == 1)
      {
        musicPlayer.menuVisible = 0;
        musicPlayer.menuLayout.setVisibility(View.GONE);
      }
      if (musicPlayer.songNames.size() <= 0) {
        return;
      }
      MusicPlayer.trackChanged = 1;
      // Go back to the previous song, wrapping around to the last one
      if (MusicPlayer.position != 0) {
        MusicPlayer.position -= 1;
      } else {
        MusicPlayer.position = musicPlayer.songNames.size() - 1;
      }
      // A non-null static player is switched to the new file in place.
      if (MediaPlayerService.mediaPlayer != null)
      {
        // Clear the "playing" mark of the current song in every song list
        try
        {
          // Looks up the old song by the name still in the preferences, before they are
          // overwritten; indexOf gives -1 for an absent name, set(-1, ...) throws, and that list
          // is skipped.
          int songIndex = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          // Each put is committed on its own, so if a later list read throws, the earlier fields
          // stay saved with the new song while the later ones keep the old song.
          musicPlayer.prefsEditor.putString("songsName", musicPlayer.songNames.get(MusicPlayer.position)).commit();
          musicPlayer.prefsEditor.putString("songsPath", musicPlayer.songPaths.get(MusicPlayer.position)).commit();
          musicPlayer.prefsEditor.putString("songsAlbum", musicPlayer.songAlbums.get(MusicPlayer.position)).commit();
          musicPlayer.prefsEditor.putString("songsArtist", musicPlayer.songArtists.get(MusicPlayer.position)).commit();
          musicPlayer.prefsEditor.putString("songsIcon", musicPlayer.songIcons.get(MusicPlayer.position)).commit();
          musicPlayer.prefsEditor.putInt("position", MusicPlayer.position).commit();
          musicPlayer.prefsEditor.putInt("size", musicPlayer.songNames.size()).commit();
          MainActivity.pausedPosition = 0;
          musicPlayer.updateHistoryDelayed(musicPlayer.songPaths.get(MusicPlayer.position), musicPlayer.songNames.get(MusicPlayer.position), musicPlayer.songAlbums.get(MusicPlayer.position), musicPlayer.songArtists.get(MusicPlayer.position), musicPlayer.songIcons.get(MusicPlayer.position));
          // Reads the name just committed, so the title shows the new song.
          MusicPlayer.songTitle.setText(musicPlayer.prefs.getString("songsName", ""));
          // Progress updates stay removed if anything before start() throws, and this block's
          // catch only logs the error.
          MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
          // stop() is called only while playing; reset() then returns the player to idle so a new
          // data source can be set, and prepare() blocks until it is ready.
          if (MediaPlayerService.mediaPlayer.isPlaying())
            MediaPlayerService.mediaPlayer.stop();
          MediaPlayerService.mediaPlayer.reset();
          MediaPlayerService.mediaPlayer.setDataSource(musicPlayer.songPaths.get(MusicPlayer.position));
          MediaPlayerService.mediaPlayer.prepare();
          MediaPlayerService.mediaPlayer.start();
          // Mark the new song as playing in every song list
          try
          {
            // Reached only after start() returns, so a song that fails to play is not marked.
            int songIndex = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            SongLibrary.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            SongLibrary.songAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          try
          {
            int songIndex = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            InnerSongsDisplay.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          try
          {
            int songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
          }
          catch (Exception e) {}
          musicPlayer.updateWidget();
          // Posted 500 ms later with this listener, through which it can reach musicPlayer.
          MusicPlayer.handler.postDelayed(new MediaNotificationUpdater(this), 500L);
          // Reposts the progress updates removed above, with no delay.
          MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0L);
          MusicPlayer.playPauseButton.setImageResource(R.drawable.click_pause);
          // Set again after a successful switch, as at the start of the click.
          MusicPlayer.trackChanged = 1;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        // Without a player, the clearing and marking run around startService rather than around
        // prepare and start, so the new song is marked even though playback has not been confirmed
        // here.
        try
        {
          int songIndex = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), false));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        // A failed list read here is not caught locally; the outer catch ends the click, skipping
        // the favourites check and album art.
        musicPlayer.prefsEditor.putString("songsName", musicPlayer.songNames.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsPath", musicPlayer.songPaths.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsAlbum", musicPlayer.songAlbums.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsArtist", musicPlayer.songArtists.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putString("songsIcon", musicPlayer.songIcons.get(MusicPlayer.position)).commit();
        musicPlayer.prefsEditor.putInt("position", MusicPlayer.position).commit();
        musicPlayer.prefsEditor.putInt("size", musicPlayer.songNames.size()).commit();
        MainActivity.pausedPosition = 0;
        MusicPlayer.songTitle.setText(musicPlayer.prefs.getString("songsName", ""));
        musicPlayer.updateHistoryDelayed(musicPlayer.songPaths.get(MusicPlayer.position), musicPlayer.songNames.get(MusicPlayer.position), musicPlayer.songAlbums.get(MusicPlayer.position), musicPlayer.songArtists.get(MusicPlayer.position), musicPlayer.songIcons.get(MusicPlayer.position));
        // No player yet: let the service start playback
        Intent intent = new Intent(musicPlayer.getApplicationContext(), MediaPlayerService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        musicPlayer.startService(intent);
        try
        {
          int songIndex = SongLibrary.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          SongLibrary.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          SongLibrary.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplay.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplay.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        try
        {
          int songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(musicPlayer.prefs.getString("songsName", ""));
          InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(musicPlayer.prefs.getString("songsName", ""), true));
          InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {}
        MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0L);
        MusicPlayer.playPauseButton.setImageResource(R.drawable.click_pause);
        MusicPlayer.trackChanged = 1;
      }
      // Checks the favourites table for the new song by name; any row counts as a favourite, and
      // the label and icon switch to match.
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
      // Kept null so that a stored icon id that fails to parse below leaves uri null, making the
      // first Picasso call throw and the default art load.
      uri = null;
    }
    catch (Exception e)
    {
      // Any unhandled failure above ends the click here, leaving the album art unchanged.
      return;
    }
    try
    {
      // Parses the album id from the preferences; any non-numeric value is caught and uri stays
      // null.
      uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(musicPlayer.prefs.getString("songsIcon", "")));
    }
    catch (Exception e) {}
    // Load the album art, falling back to the default image
    try
    {
      // Picasso shows the placeholder while loading and the same image on a load error, loading
      // into the static album art view.
      com.squareup.picasso.Picasso.with(musicPlayer).load(uri.toString()).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(MusicPlayer.albumArt);
    }
    catch (Exception e)
    {
      try
      {
        // Second attempt with the bundled default art only; a failure here is ignored and the view
        // keeps its current image.
        com.squareup.picasso.Picasso.with(musicPlayer).load(R.drawable.player_default_art).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(MusicPlayer.albumArt);
      }
      catch (Exception e2) {}
    }
  }
}
