/*
 * Steps playback back to the previous song in a saved queue, records the play in a local SQLite
 * history, then stops itself. The queue, its size, the position and the current song live in the
 * "mp3Player" shared preferences. onStart moves the position, copies that slot's song into the
 * current-song keys, restarts playback on the MediaPlayerService player or starts that service,
 * and refreshes the play/pause state in three song lists, the widget, the notification and the
 * player screen. updatePlayHistory then rewrites the recentlyplayed and mostplayed tables through
 * the scratch lists.
 */
package com.quarolor.music.player;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class BackMusicService extends Service {

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Handler handler;

	private SQLiteDatabase database;
	/**
	 * Raw scratch lists used only by updatePlayHistory; they are parallel, so one index names the
	 * same song in each, and they are refilled on every call.
	 */
	private ArrayList albumNames;
	private ArrayList artistNames;
	private ArrayList songIcons;
	private ArrayList songNames;
	private ArrayList songPaths;
	private ArrayList playCounts;

	/**
	 * Returning null means the service cannot be bound and is only driven by start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// All five tables are created if absent, so the queries in updatePlayHistory can assume
		// they exist.
		database = openOrCreateDatabase("mp3CutterMerger", MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		WidgetActivity.checkWidgetInstalled(this, appWidgetManager);

		// Created in onCreate and later used to post the delayed notification update.
		handler = new Handler();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The lists are recreated on each start request, before updatePlayHistory fills them.
		songNames = new ArrayList();
		songPaths = new ArrayList();
		playCounts = new ArrayList();
		albumNames = new ArrayList();
		artistNames = new ArrayList();
		songIcons = new ArrayList();

		prefs = getSharedPreferences("mp3Player", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		int pos = prefs.getInt("position", 0);
		int queueSize = prefs.getInt("size", 0);
		// With an empty queue nothing is changed and the service only stops.
		if(queueSize>0)
		{
			// Moves back one slot, wrapping from the first to the last: with 5 songs, position 3
			// becomes 2 and position 0 becomes 4.
			if(pos!=0)
			{
				pos--;
			}
			else
			{
				pos=queueSize-1;
			}

			/* set play/pause for current song in the songs list*/
			try
			{
				// Marks the song that was current as not playing. Each list gets its own try,
				// because a list that is not set up, or a song missing from it (indexOf gives -1,
				// so set throws), must not stop the others.
				int index = SongLibrary.songNames.indexOf(prefs.getString("songsName",""));
				SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName",""),false));
				SongLibrary.songAdapter.notifyDataSetChanged();
			}
			catch(Exception error) {
			}

			try {
				int index = InnerSongsDisplay.songNames.indexOf(prefs.getString("songsName",""));
				InnerSongsDisplay.songItems.set(index, new MusicItem(prefs.getString("songsName",""),false));
				InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
			}
			catch(Exception error) {
			}

			try {
				int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs.getString("songsName",""));
				InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs.getString("songsName",""),false));
				InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
			}
			catch(Exception error) {
			}

			// The queue is stored as one set of keys per slot, suffixed with its index.
			String songname = prefs.getString("songname_" + pos, "");
			String songpath = prefs.getString("songpath_" + pos, "");
			String songalbum = prefs.getString("albumnamearray_" + pos, "");
			String songartist = prefs.getString("artistnamearray_" + pos, "");
			String songicon = prefs.getString("finalalbumid_" + pos, "");

			songname = prefs.getString("songname_" + pos, "");
			songpath = prefs.getString("songpath_" + pos, "");

			// These keys hold the current song; the list updates below look it up through
			// songsName, so it must be written first.
			prefsEditor.putString("songsName", songname).commit();
			prefsEditor.putString("songsPath", songpath).commit();
			prefsEditor.putString("songsAlbum", songalbum).commit();
			prefsEditor.putString("songsArtist", songartist).commit();
			prefsEditor.putString("songsIcon", songicon).commit();

			/* Setting current position*/
			prefsEditor.putInt("position", pos).commit();
			MusicPlayer.position = pos;

			MainActivity.pausedPosition = 0;
			// With a live player the new source is loaded and started here; otherwise the branch
			// below starts MediaPlayerService.
			if (MediaPlayerService.mediaPlayer != null)
			{
				try {
					// Stops progress updates for the old song; they are reposted once the new song
					// starts. Player screen views may not exist, so failures are ignored.
					MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
					MusicPlayer.songTitle.setText(prefs.getString("songsName", ""));
				}
				catch (Exception ex)
				{

				}
				try
				{
					if (MediaPlayerService.mediaPlayer.isPlaying())
						MediaPlayerService.mediaPlayer.stop();
					// reset is needed before setDataSource can be called again on a player that
					// already had a source; prepare runs synchronously.
					MediaPlayerService.mediaPlayer.reset();
					MediaPlayerService.mediaPlayer.setDataSource(songpath);
					MediaPlayerService.mediaPlayer.prepare();
					MediaPlayerService.mediaPlayer.start();
					/* set play pause for current song in the songs list*/
					try {
						// Only after start succeeds is the new song marked as playing in each
						// list.
						int index = SongLibrary.songNames.indexOf(prefs.getString("songsName", ""));
						SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName", ""), true));
						SongLibrary.songAdapter.notifyDataSetChanged();
					} catch (Exception error) {
					}

					try {
						int index = InnerSongsDisplay.songNames.indexOf(prefs.getString("songsName", ""));
						InnerSongsDisplay.songItems.set(index, new MusicItem(prefs.getString("songsName", ""), true));
						InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
					} catch (Exception error) {
					}

					try {
						int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs.getString("songsName", ""));
						InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs.getString("songsName", ""), true));
						InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
					} catch (Exception error) {
					}

					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

					WidgetActivity.updateWidgetViews(this, appWidgetManager);

					// The notification refresh runs 50 ms later through the handler from onCreate.
					handler.postDelayed(new NotificationUpdateTask(this), 50);

					try {
						MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
						MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
					} catch (Exception ex) {
					}

					Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
					// an unparsable album id skips the artwork and falls through to the history update
					Uri albumArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon", "")));
					try {
						// If loading the artwork throws, the fallback loads the default background
						// image into the same view.
						com.squareup.picasso.Picasso.with(this).load(albumArtUri.toString()).placeholder(R.drawable.playbackbackground).error(R.drawable.playbackbackground).into(MusicPlayer.albumArt);
					}
					catch (Exception ex) {

						try{
							com.squareup.picasso.Picasso.with(this).load(R.drawable.playbackbackground).placeholder(R.drawable.playbackbackground).error(R.drawable.playbackbackground).into(MusicPlayer.albumArt);
						}
						catch(Exception ex1)
						{


						}
					}

				}
				catch(Exception error)
				{

				}
			}
			else
			{
				// Without a player instance MediaPlayerService is started, and the lists and play
				// button are updated without waiting for it.
				Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
				startService(serviceIntent);

				/* set play pause for current song in the songs list*/
				try {
					int index = SongLibrary.songNames.indexOf(prefs.getString("songsName",""));
					SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName",""),true));
					SongLibrary.songAdapter.notifyDataSetChanged();
				}
				catch(Exception error) {
				}

				try {
					int index = InnerSongsDisplay.songNames.indexOf(prefs.getString("songsName",""));
					InnerSongsDisplay.songItems.set(index, new MusicItem(prefs.getString("songsName",""),true));
					InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
				}
				catch(Exception error) {
				}

				try {
					int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs.getString("songsName",""));
					InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs.getString("songsName",""),true));
					InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
				}
				catch(Exception error) {
				}

				try {
					MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
					MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
				} catch (Exception ex) {
				}

			}

			//used to update the recently played and most played tables
			updatePlayHistory (songpath,songname,songalbum,songartist,songicon);
		}
		// Runs whether or not the queue was empty, so each start request does one step and ends
		// the service.
		stopSelf();
	}

	/**
	 * Each table is read into the parallel lists, edited in memory, emptied, and refilled from the
	 * lists. Any exception ends the update with no report.
	 */
	private void updatePlayHistory (String songpath,String songname,String songalbum,String songartist,String songicon)
	{
		try {

			// playCounts is not used for the recent list and is cleared only before the most-played
			// pass.
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			artistNames.clear();
			albumNames.clear();

			/* add edit data in recently played Playlist playlist*/
			songPaths.add(songpath);
			songNames.add(songname);
			albumNames.add(songalbum);
			artistNames.add(songartist);
			songIcons.add(songicon);

			// Columns are read by position: 1 name, 2 path, 3 album, 4 artist, 5 icon; column 0 is
			// the id.
			Cursor cursorRecentlyPlayed = database.rawQuery("SELECT * FROM recentlyplayed;", null);

			if (cursorRecentlyPlayed.moveToFirst()) {
				do {

					songPaths.add(cursorRecentlyPlayed.getString(2));
					songNames.add(cursorRecentlyPlayed.getString(1));
					albumNames.add(cursorRecentlyPlayed.getString(3));
					artistNames.add(cursorRecentlyPlayed.getString(4));
					songIcons.add(cursorRecentlyPlayed.getString(5));

				} while (cursorRecentlyPlayed.moveToNext());
			}

			cursorRecentlyPlayed.close();

			// Starts at 1 to skip the new entry and drops only the first older row with the same
			// path. Example: stored A, B, C and B is played gives B, A, B, C, then B, A, C.
			int index = 1;
			while (index < songPaths.size()) {
				if (songPaths.get(index).toString().equals(songpath)) {
					break;
				}
				index++;
			}
			if (index < songPaths.size()) {
				songPaths.remove(index);
				songNames.remove(index);
				albumNames.remove(index);
				artistNames.remove(index);
				songIcons.remove(index);
			}

			/* delete existing entries from recent play table*/
			database.delete("recentlyplayed", null, null);

			/* edit code for recently played code*/
			int loopCount = 0;
			// At most the first 10 entries are written back, so with 10 stored rows and a new song
			// the last stored one falls off.
			while (loopCount < songPaths.size() && loopCount < 10) {

				String insertQuery = "INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);";
				database.execSQL(insertQuery, new String[]{songNames.get(loopCount).toString(), songPaths.get(loopCount).toString(), albumNames.get(loopCount).toString(), artistNames.get(loopCount).toString(), (String) songIcons.get(loopCount)});
				loopCount++;
			}


			/* clear the lists*/
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			artistNames.clear();
			albumNames.clear();
			playCounts.clear();

			/* add edit data in most played Playlist playlist*/
			Cursor cursorMostPlayed = database.rawQuery("SELECT * FROM mostplayed;", null);
			if (cursorMostPlayed.moveToFirst()) {
				do
				{
					songPaths.add(cursorMostPlayed.getString(2));
					songNames.add(cursorMostPlayed.getString(1));
					albumNames.add(cursorMostPlayed.getString(3));
					artistNames.add(cursorMostPlayed.getString(4));
					songIcons.add(cursorMostPlayed.getString(5));
					// Column 6 holds the play count, read as text.
					playCounts.add(cursorMostPlayed.getString(6));

				} while (cursorMostPlayed.moveToNext());
			}

			cursorMostPlayed.close();

			// Unlike the recent list, a match here is by song name, not path.
			index = 0;
			while (index < songNames.size())
			{
				if (songNames.get(index).toString().equals(songname))
				{
					break;
				}
				index++;
			}
			if (index < songNames.size())
			{
				String time = playCounts.get(index).toString();
				// The stored count is parsed and incremented, so 3 becomes 4; an unmatched song is
				// appended below with a count of 1.
				int newtime = Integer.parseInt(time) + 1;
				playCounts.set(index, newtime);

			}
			else
			{
				songPaths.add(songpath);
				songNames.add(songname);
				albumNames.add(songalbum);
				artistNames.add(songartist);
				songIcons.add(songicon);
				playCounts.add(1);
			}


			/* delete existing entries from most played table*/
			database.delete("mostplayed", null, null);

			/* edit code for most played code*/
			loopCount = 0;
			// Every entry is written back; this table has no size limit.
			while (loopCount < songNames.size()) {

				String insertQuery = "INSERT INTO mostplayed(songname,songpath,songalbum,songartist,songicon,songtime) VALUES (?,?,?,?,?,?);";
				// An Object array is used because playCounts mixes text read from the table with
				// Integer values set above.
				database.execSQL(insertQuery, new Object[]{songNames.get(loopCount), songPaths.get(loopCount), albumNames.get(loopCount), artistNames.get(loopCount), songIcons.get(loopCount), playCounts.get(loopCount)});
				loopCount++;
			}
		}
		catch(Exception ex)
		{
		}
	}
}
