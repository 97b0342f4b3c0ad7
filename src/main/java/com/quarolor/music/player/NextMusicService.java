/*
 * Advances playback to the next song in the saved queue and then stops itself. Each start reads
 * the queue position and size from the mp3Player preferences, wraps past the end, and writes the
 * new song into the current-song keys. It then either restarts the shared media player on the new
 * file, or starts MediaPlayerService when no player exists. Along the way it moves the playing
 * highlight in three song lists and refreshes the widget, notification and player screen. Finally
 * it records the song in the recentlyplayed and mostplayed tables.
 */
package com.quarolor.music.player;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class NextMusicService extends Service {

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private SQLiteDatabase database;
	/**
	 * Parallel scratch lists for updatePlayHistory, where index i in each list is the same song.
	 * They are created in onStart, so updatePlayHistory must run after that.
	 */
	private ArrayList songPaths, songNames, playCounts, songAlbums, songArtists,
			songIcons;
	private Handler handler;

	/**
	 * recentlyplayed becomes the new song, then the old rows without any older copy of it, capped
	 * at ten. In mostplayed the song's count rises by one, or the song is added with count 1. Any
	 * exception stops the update where it is, with no report.
	 */
	private void updatePlayHistory(String newSongPath, String newSongName,
			String newSongAlbum, String newSongArtist, String newSongIcon) {
		try {

			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();

			songPaths.add(newSongPath);
			songNames.add(newSongName);
			songAlbums.add(newSongAlbum);
			songArtists.add(newSongArtist);
			songIcons.add(newSongIcon);

			// Columns are read by position: 0 is the id, then 1 name, 2 path, 3 album, 4 artist, 5
			// icon, matching the tables created in onCreate.
			Cursor cursor = database.rawQuery(
					"SELECT * FROM recentlyplayed;", null);

			if (cursor.moveToFirst()) {
				do {
					songPaths.add(cursor.getString(2));
					songNames.add(cursor.getString(1));
					songAlbums.add(cursor.getString(3));
					songArtists.add(cursor.getString(4));
					songIcons.add(cursor.getString(5));
				} while (cursor.moveToNext());
			}
			cursor.close();

			// drop an older entry of the same song so it only appears once
			int i = 1;
			// The search starts at 1 so the new song at index 0 isn't matched against itself.
			// Example: paths [B, A, B, C] with B new stop i at 2, leaving [B, A, C].
			while (!(i >= songPaths.size() || songPaths.get(i).toString()
					.equals(newSongPath))) {
				i++;
			}
			if (i < songPaths.size()) {
				songPaths.remove(i);
				songNames.remove(i);
				songAlbums.remove(i);
				songArtists.remove(i);
				songIcons.remove(i);
			}

			// The table is emptied and refilled so the stored rows follow the list order.
			database.delete("recentlyplayed", null, null);

			// keep only the ten most recent songs
			for (i = 0; i < songPaths.size() && i < 10; ++i) {
				database.execSQL(
						"INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
						new String[] { songNames.get(i).toString(),
								songPaths.get(i).toString(),
								songAlbums.get(i).toString(),
								songArtists.get(i).toString(),
								(String) songIcons.get(i) });
			}

			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			// playCounts is only cleared here because recentlyplayed has no count column.
			playCounts.clear();

			cursor = database.rawQuery(
					"SELECT * FROM mostplayed;", null);

			if (cursor.moveToFirst()) {
				do {
					songPaths.add(cursor.getString(2));
					songNames.add(cursor.getString(1));
					songAlbums.add(cursor.getString(3));
					songArtists.add(cursor.getString(4));
					songIcons.add(cursor.getString(5));
					playCounts.add(cursor.getString(6));
				} while (cursor.moveToNext());
			}
			cursor.close();
			boolean found = false;
			// i is incremented once more after the match, so the match sits at i - 1. Example: a
			// match at 0 sets found, i becomes 1, the loop ends, and i - 1 is 0.
			for (i = 0; i < songNames.size() && !found; ++i) {
				if (songNames.get(i).toString().equals(newSongName)) {
					found = true;
				}
			}
			if (found) {
				// songtime comes back as a string. A non-numeric value throws and abandons the
				// rest of the update. The element is replaced by an Integer, and the insert binds
				// both types.
				playCounts.set(i - 1, Integer.parseInt(playCounts.get(i - 1).toString()) + 1);
			} else {
				songPaths.add(newSongPath);
				songNames.add(newSongName);
				songAlbums.add(newSongAlbum);
				songArtists.add(newSongArtist);
				songIcons.add(newSongIcon);
				playCounts.add(1);
			}

			// mostplayed is also rewritten whole, keeping its old row order with any new song
			// appended; unlike recentlyplayed it has no size cap.
			database.delete("mostplayed", null, null);

			for (i = 0; i < songNames.size(); ++i) {
				database.execSQL(
						"INSERT INTO mostplayed(songname,songpath,songalbum,songartist,songicon,songtime) VALUES (?,?,?,?,?,?);",
						new Object[] { songNames.get(i),
								songPaths.get(i),
								songAlbums.get(i),
								songArtists.get(i),
								songIcons.get(i),
								playCounts.get(i) });
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		handler = new Handler();
		// The CREATE TABLE IF NOT EXISTS statements make the tables that updatePlayHistory reads
		// exist on a first run, and leave existing tables and rows untouched.
		database = openOrCreateDatabase("mp3CutterMerger", MODE_PRIVATE, null);

		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");

		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(NextMusicService.this);
		WidgetActivity.checkWidgetInstalled(NextMusicService.this,
				appWidgetManager);

	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		// Fresh lists on each start, so nothing from an earlier start reaches updatePlayHistory.
		songNames = new ArrayList<String>();
		songPaths = new ArrayList<String>();
		playCounts = new ArrayList<String>();
		songAlbums = new ArrayList<String>();
		songArtists = new ArrayList<String>();
		songIcons = new ArrayList<String>();

		prefs = getSharedPreferences("mp3Player", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// position is the current index in the saved queue and size is the queue length. With size
		// 0 nothing changes and the service just stops.
		int position = prefs.getInt("position", 0);
		int size = prefs.getInt("size", 0);

		if (size > 0) {
			// move to the next song, wrapping to the first after the last
			if (position == size - 1) {
				position = 0;
			} else {
				position++;
			}
			// Clears the playing highlight on the previous song, read from songsName before it is
			// overwritten below. indexOf gives -1 for a name missing from a list, so set throws
			// and the catch leaves that list as is. Each list has its own try, so a failure in one
			// doesn't block the others.
			try {
				int index = SongLibrary.songNames.indexOf(prefs.getString("songsName", ""));
				SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName",
						""), false));
				SongLibrary.songAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			try {
				int index = InnerSongsDisplay.songNames.indexOf(prefs.getString("songsName",
						""));
				InnerSongsDisplay.songItems.set(index, new MusicItem(prefs.getString(
						"songsName", ""), false));
				InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			try {
				int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs.getString(
						"songsName", ""));
				InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs
						.getString("songsName", ""), false));
				InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}

			// Queue entries are stored per position under suffixed keys such as songpath_3; a
			// missing key reads as an empty string.
			String album = prefs.getString("albumnamearray_" + position, "");
			String artist = prefs.getString("artistnamearray_" + position,
					"");
			String icon = prefs.getString("finalalbumid_" + position, "");
			String name = prefs.getString("songname_" + position, "");
			String path = prefs.getString("songpath_" + position, "");
			// Each put is committed at once, so these keys already hold the new song before the
			// player is restarted or MediaPlayerService is started.
			prefsEditor.putString("songsName", name).commit();
			prefsEditor.putString("songsPath", path).commit();
			prefsEditor.putString("songsAlbum", album).commit();
			prefsEditor.putString("songsArtist", artist).commit();
			prefsEditor.putString("songsIcon", icon).commit();
			prefsEditor.putInt("position", position).commit();
			MusicPlayer.position = position;

			try {
				MainActivity.pausedPosition = 0;
			} catch (Exception e) {

			}

			// With an existing player the new file is played here directly; otherwise the else
			// branch starts MediaPlayerService.
			if (MediaPlayerService.mediaPlayer != null) {
				try {
					// The progress updater is removed before the player is reset and is posted
					// again after the new song starts.
					MusicPlayer.handler
					.removeCallbacks(MusicPlayer.progressUpdater);
					MusicPlayer.songTitle.setText(prefs.getString("songsName", ""));
				} catch (Exception e) {

				}
				try {
					if (MediaPlayerService.mediaPlayer.isPlaying())
						MediaPlayerService.mediaPlayer.stop();
					// reset returns the player to the state that setDataSource needs. prepare
					// blocks, so start runs only once the file is ready. A failure in this block
					// skips everything after it, including the highlight, widget and artwork
					// updates.
					MediaPlayerService.mediaPlayer.reset();
					MediaPlayerService.mediaPlayer
							.setDataSource(path);
					MediaPlayerService.mediaPlayer.prepare();
					MediaPlayerService.mediaPlayer.start();
					try {
						int index = SongLibrary.songNames.indexOf(prefs.getString("songsName",
								""));
						SongLibrary.songItems.set(index, new MusicItem(prefs.getString(
								"songsName", ""), true));
						SongLibrary.songAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
					try {
						int index = InnerSongsDisplay.songNames.indexOf(prefs
								.getString("songsName", ""));
						InnerSongsDisplay.songItems.set(index, new MusicItem(prefs
								.getString("songsName", ""), true));
						InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
					try {
						int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs
								.getString("songsName", ""));
						InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs
								.getString("songsName", ""), true));
						InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}

					AppWidgetManager appWidgetManager = AppWidgetManager
							.getInstance(NextMusicService.this);

					WidgetActivity.updateWidgetViews(NextMusicService.this,
							appWidgetManager);

					// The notification refresh runs on this service's handler 50 ms later.
					handler.postDelayed(
							new NotificationUpdater2(NextMusicService.this), 50);
					try {
						MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater,
								0);
					MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
					} catch (Exception e) {

					}
					// The album id in songsIcon is appended to the media store album art URI. A
					// songsIcon that isn't a number throws here, and the outer catch takes it, so
					// no art is loaded.
					Uri sArtworkUri = Uri
							.parse("content://media/external/audio/albumart");
					Uri imageUri = ContentUris
							.withAppendedId(sArtworkUri,
									Integer.parseInt(prefs.getString(
											"songsIcon", "")));
					try {
						com.squareup.picasso.Picasso.with(NextMusicService.this)
								.load(String.valueOf(imageUri))
								.placeholder(R.drawable.noalbumart_big)
								.error(R.drawable.noalbumart_big)
								.into(MusicPlayer.albumArt);
					} catch (Exception e) {
						// If the first load throws, the load is tried again with only the
						// placeholder drawable.
						try {
							com.squareup.picasso.Picasso.with(NextMusicService.this)
									.load(R.drawable.noalbumart_big)
									.placeholder(R.drawable.noalbumart_big)
									.error(R.drawable.noalbumart_big)
									.into(MusicPlayer.albumArt);
						} catch (Exception e1) {

						}
					}
				} catch (Exception e) {

				}
			} else {
				// No player exists yet, so MediaPlayerService is started; the current-song keys
				// were committed above.
				Context context = getApplicationContext();
				Intent serviceIntent = new Intent(context,
						MediaPlayerService.class);
				startService(serviceIntent);

				try {
					int index = SongLibrary.songNames.indexOf(prefs.getString("songsName",
							""));
					SongLibrary.songItems.set(index, new MusicItem(prefs.getString(
							"songsName", ""), true));
					SongLibrary.songAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				try {
					int index = InnerSongsDisplay.songNames.indexOf(prefs.getString(
							"songsName", ""));
					InnerSongsDisplay.songItems.set(index, new MusicItem(prefs.getString(
							"songsName", ""), true));
					InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				try {
					int index = InnerSongsDisplayPlaylist.songNames.indexOf(prefs
							.getString("songsName", ""));
					InnerSongsDisplayPlaylist.songItems.set(index, new MusicItem(prefs
							.getString("songsName", ""), true));
					InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}

				try {

					MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
					MusicPlayer.songTitle.setText(prefs.getString("songsName",""));
					MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);

				} catch (Exception e) {

				}

			}

			// Both branches reach this history update for the new song after playback has been
			// handed off.
			updatePlayHistory(path, name, album, artist, icon);
		}
		// stopSelf runs on every start, even with size 0, so each start performs a single skip.
		stopSelf();

	}
}
