/*
 * Each start of this service acts as one press of a play/pause control for the song whose details
 * are saved in the "mp3Player" preferences. onStart decides whether to pause the running
 * MediaPlayerService player, resume it, or begin a fresh play by starting MediaPlayerService. It
 * then syncs the shared static UI state in the song lists, the player screen, the widget, the
 * lock-screen controls and both notification layouts. A fresh play first goes through recordPlay,
 * which rewrites the recentlyplayed and mostplayed tables that onCreate makes sure exist. The
 * static pausedFlag carries "paused by this service" from one start to the next, because onStart
 * normally ends with stopSelf.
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
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;

public class PlayMusicPauseMusicService  extends Service
{
	/**
	 * 1 after this service has paused playback, and 0 otherwise. It is static because stopSelf
	 * normally ends the service after each start, so an instance field would not reach the next
	 * press. Every resume path clears it to 0.
	 */
	private static int pausedFlag = 0;
	private SharedPreferences preferences;
	private SQLiteDatabase database;
	/**
	 * These six lists are parallel scratch buffers for recordPlay: the same index refers to the
	 * same song in each list. onStart recreates them on every start.
	 */
	private ArrayList songNames;
	private ArrayList songPaths;
	/**
	 * This list holds mixed types: counts read from the database arrive as Strings, and
	 * incremented or new counts are stored as Integers.
	 */
	private ArrayList playCounts;
	private ArrayList songAlbums;
	private ArrayList songArtists;
	private ArrayList songIcons;
	@Override
	public IBinder onBind(Intent intent) 
	{
		// The service is only ever started, never bound, so no binder is returned.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		try
		{
			// If opening or creating the database fails, the exception is swallowed and database
			// stays null. recordPlay would then throw on its first query and land in its own
			// catch, so no history is written.
			database = openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE,null);
			// recordPlay reads these tables by column position: 1 name, 2 path, 3 album, 4 artist,
			// 5 icon. In mostplayed, position 6 (songtime) holds the play count. Reordering the
			// columns would break those reads.
			database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
			database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");
			database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		}
		catch (Exception e) 
		{
			
		}
	}
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		try
		{
			// The buffers are recreated on every start, so recordPlay never sees entries left over
			// from an earlier press.
			songNames = new ArrayList();
			songPaths = new ArrayList();
			playCounts = new ArrayList();
			songAlbums = new ArrayList();
			songArtists = new ArrayList();
			songIcons = new ArrayList();
			AppWidgetManager widManager = AppWidgetManager.getInstance(this); 
			WidgetActivity.checkWidgetInstalled(this, widManager);
			// All song details below are read from these preferences, keyed songsName, songsPath,
			// songsAlbum, songsArtist and songsIcon, with "" as the default for each.
			preferences = getSharedPreferences("mp3Player", Context.MODE_PRIVATE);
			// A missing or zero "size" skips every branch, so a press with no saved list only
			// stops the service.
			int listSize = preferences.getInt("size",0);
			if(listSize>0)
			{
				// A null player means MediaPlayerService has no live player, so a resume cannot
				// call start() on it and must start the service instead.
				if(MediaPlayerService.mediaPlayer==null)
				{
						// pausedFlag 1 with no player means a resume. Unlike a fresh play, this
						// path leaves MainActivity.pausedPosition unchanged, so the position saved
						// at pause stays available to MediaPlayerService.
						if(pausedFlag==1)
						{
							pausedFlag=0;
							MediaPlayerService.isStopped=false;
							startService(new Intent(getApplicationContext(), MediaPlayerService.class));
							try
							{
								// indexOf returns -1 when the song is not in the list, and set(-1)
								// then throws. If that screen's static lists were never filled, a
								// NullPointerException is thrown instead. Each list has its own
								// try, so a failure in one list does not skip the next.
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								// The second MusicItem argument is true on every play or resume
								// path and false on the pause path. It marks the current row in
								// the adapter's list.
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
						 	updateWidget();
						 	// The lock-screen state and both notification layouts are updated only
						 	// when this version check passes. remoteControlClient is called
						 	// outside any inner try, so an exception there reaches the outer catch
						 	// of onStart and skips the remaining steps, including stopSelf.
						 	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						 	{
						 		LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
							    try
							    {
							    	 // The big and small notification layouts are updated in
							    	 // separate try blocks, so a failure in the big one still lets
							    	 // the small one and startForeground run.
							    	 MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name,
										        preferences.getString("songsName", ""));
									
									 MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name,
										        preferences.getString("songsArtist", ""));
									 // While playing, the play slot shows the pause drawable,
									 // addressed through an android.resource URI built from this
									 // package's name.
									 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
									  + "/drawable/"+"click_pause_xml"));
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																		
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
							    }
							    catch (Exception e) 
							    {
									 
								}	
							    try
								{
									MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name,
									        preferences.getString("songsName", ""));
									
									MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name,
									        preferences.getString("songsArtist", ""));
									MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
									  + "/drawable/"+"click_pause_xml"));
									 try
									  {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																			
										  MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									  }
									 catch (Exception e) 
									 {
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
									// Put the service in the foreground
									((Service)MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
						    }
						 	try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								// A delay of 0 queues progressUpdater at once. The pause path
								// removes it with removeCallbacks, so these two calls must stay
								// paired.
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
								// playbackPaused is set to 0 whenever playback resumes and to 1 when
								// it pauses.
								MainActivity.playbackPaused = 0;
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
						else
						{
							// The play is recorded in history before MediaPlayerService is
							// started, using the same preference values the service will play.
							recordPlay(preferences.getString("songsPath", ""), preferences.getString("songsName", ""), preferences.getString("songsAlbum", ""), preferences.getString("songsArtist", ""), preferences.getString("songsIcon", ""));
							// pausedPosition is reset to 0 before MediaPlayerService is started for
							// a fresh play. Pausing stores the current position in it instead.
							MainActivity.pausedPosition = 0;
							// Starting MediaPlayerService is what actually begins playback on this
							// path. This class only updates state and views around it.
							startService(new Intent(getApplicationContext(), MediaPlayerService.class));
							try
							{
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
				}
				else
				{
					try
					{
						// isPlaying can throw IllegalStateException when the MediaPlayer is in an
						// invalid state. That exception sends control to the playerError handler
						// below instead of ending onStart.
						if(MediaPlayerService.mediaPlayer.isPlaying())
						{
							try
							{
								// Captures the playback position before pause() so the position is
								// saved in MainActivity.pausedPosition.
								MainActivity.pausedPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// isStopped is set to true on pause and to false on every resume,
							// keeping MediaPlayerService's flag in step with the player.
							MediaPlayerService.isStopped=true;
							// The player is paused only after the position has been captured, so
							// the saved position is exact.
							MediaPlayerService.mediaPlayer.pause();
							try
							{
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),false));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),false));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),false));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							updateWidget();
							// Setting the flag after the pause makes the next press take a resume
							// branch rather than a fresh play that would record history again and
							// restart the song.
							pausedFlag=1;
							try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.play);
								// Removing progressUpdater stops the seek-bar updates while
								// paused. The resume paths post it again.
								MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
								MainActivity.playbackPaused = 1;
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						    {
								// The pause path shows PLAYSTATE_PAUSED and the "play" drawable,
								// which mirror the playing state and pause drawable used on the
								// other paths.
								LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
							    try
							    {
							    	 MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name,
										        preferences.getString("songsName", ""));
										
									 MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name,
										        preferences.getString("songsArtist", ""));
									 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
									  + "/drawable/"+"play"));
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																		
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
							    }
							    catch (Exception e) 
							    {
									 
							    }		
							    try
							    {
								   MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name,
									        preferences.getString("songsName", ""));
									
									MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name,
									        preferences.getString("songsArtist", ""));
									MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
									  + "/drawable/"+"play"));
									
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																			
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
									
									((Service)MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}				
							}
						}
						else if(pausedFlag==1)
						{
							pausedFlag=0;
							MediaPlayerService.isStopped=false;
							MediaPlayerService.mediaPlayer.start();
							try
							{
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							updateWidget();
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						 	{
						 		LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
							    try
							    {
								    MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name,
											        preferences.getString("songsName", ""));
												
									MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name,
											        preferences.getString("songsArtist", ""));
									MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
											  + "/drawable/"+"click_pause_xml"));
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																		
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
							    }
							    catch (Exception e) 
							    {
									 
							    }
							    try
							    {
								    MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name,
												        preferences.getString("songsName", ""));
												
									MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name,
												        preferences.getString("songsArtist", ""));
									MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
											  + "/drawable/"+"click_pause_xml"));
									
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																			
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
								
									((Service)MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
						 	}
							try
							{
								MainActivity.playbackPaused = 0;
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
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
								// This reset sits in a try only around the assignment. The
								// recordPlay and startService calls that follow run either way.
								MainActivity.pausedPosition = 0;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							recordPlay(preferences.getString("songsPath", ""), preferences.getString("songsName", ""), preferences.getString("songsAlbum", ""), preferences.getString("songsArtist", ""), preferences.getString("songsIcon", ""));
							startService(new Intent(getApplicationContext(), MediaPlayerService.class));
							try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
					catch (Exception playerError)
					{
						// The player could not be handled: resume it or restart the saved song
						if(pausedFlag==1)
						{
							pausedFlag=0;
							MediaPlayerService.isStopped=false;
							MediaPlayerService.mediaPlayer.start();
							try
							{
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							updateWidget();
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						 	{
						 		LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
							    try
							    {
								    MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name,
											        preferences.getString("songsName", ""));
												
									MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name,
											        preferences.getString("songsArtist", ""));
									MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
											  + "/drawable/"+"click_pause_xml"));
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																		
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
							    }
							    catch (Exception e) 
							    {
									 
							    }
							    try
							    {
								    MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name,
												        preferences.getString("songsName", ""));
												
									MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name,
												        preferences.getString("songsArtist", ""));
									MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName()
											  + "/drawable/"+"click_pause_xml"));
									
									 try
									 {
									     Uri uri = Uri.parse("content://media/external/audio/albumart");
											uri = ContentUris.withAppendedId(uri,Integer.parseInt(preferences.getString("songsIcon", "0")));
																			
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, uri);
									 }
									 catch (Exception e) 
									 {
										 MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName()
										        + "/drawable/"+"artimage_normal_thump_small"));
									 }
								
									((Service)MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);
								}
								catch (Exception e) 
								{
											
								}
						 	}
							try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
								MainActivity.playbackPaused = 0;
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
						else
						{
							MainActivity.pausedPosition = 0;
							// This fresh play repeats the null-player path: history is written,
							// then MediaPlayerService is started, then the three song lists mark
							// the current song.
							recordPlay(preferences.getString("songsPath", ""), preferences.getString("songsName", ""), preferences.getString("songsAlbum", ""), preferences.getString("songsArtist", ""), preferences.getString("songsIcon", ""));
							startService(new Intent(getApplicationContext(), MediaPlayerService.class));
							try
							{
								int songIndex=SongLibrary.songNames.indexOf(preferences.getString("songsName", ""));
								SongLibrary.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								SongLibrary.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplay.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplay.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								int songIndex=InnerSongsDisplayPlaylist.songNames.indexOf(preferences.getString("songsName", ""));
								InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(preferences.getString("songsName", ""),true));
								InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								
							}
							try
							{
								MusicPlayer.playPauseButton.setImageResource(R.drawable.playing);
								MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			// Every toggle finishes inside one start, so the service stops itself. Lasting state
			// lives in statics, preferences and the database.
			stopSelf();
		}
		catch (Exception e) 
		{
		
		}
	}
	/**
	 * Rebuilds the recent list with the current song first, no repeated path and at most 10 rows.
	 * It then raises the song's count in mostplayed or adds it with a count of 1. Both tables are
	 * emptied and rewritten in full, so their ids are regenerated each time.
	 */
	private void recordPlay(String path,String name,String album,String artist,String icon)
	{
		try
		{
			// The current song goes in at index 0, and the stored rows follow in the order the
			// query returns them. The rewrite below keeps that order, so the newest play ends up
			// first.
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			songPaths.add(path);
			songNames.add(name);
			songAlbums.add(album);
			songArtists.add(artist);
			songIcons.add(icon);
			Cursor cursor = database.rawQuery("SELECT * FROM recentlyplayed;",null);
			if (cursor.moveToFirst()) 
			{ 
				do { 
					// These column positions follow the CREATE TABLE order: 1 name, 2 path, 3
					// album, 4 artist, 5 icon.
					songPaths.add(cursor.getString(2));
					songNames.add(cursor.getString(1)); 
					songAlbums.add(cursor.getString(3));
					songArtists.add(cursor.getString(4));
					songIcons.add(cursor.getString(5));
				} while (cursor.moveToNext()); 
			 } 
			cursor.close();
			// The search starts at 1 so it skips the entry just added at index 0, and it finds an
			// earlier copy by path. For example, stored [A,B,C] with B played gives [B,A,B,C]; B
			// is found at 2 and removed, leaving [B,A,C].
			int oldIndex=1;
			while(oldIndex<songPaths.size())
			{
                   String storedPath = songPaths.get(oldIndex).toString();
                   if(storedPath.equals(path))
                	   break;
				  oldIndex++; 
			}
			// The index only reaches the list size when no earlier copy exists, and in that case
			// nothing is removed.
			if(oldIndex<songPaths.size())
			{
				songPaths.remove(oldIndex);
				songNames.remove(oldIndex);
				songAlbums.remove(oldIndex);
				songArtists.remove(oldIndex);
				songIcons.remove(oldIndex);
			}
			// The table is emptied before the rewrite. An exception in any insert after this point
			// leaves only the rows inserted so far.
			database.delete("recentlyplayed", null, null);
			int row = 0;
			while(row<songPaths.size())
			{
					// Only indexes 0 to 9 are written, so the list is capped at 10. For example,
					// 10 stored songs plus a new one that is not a repeat gives 11 entries, and
					// the oldest is dropped.
					if(row<10)
					{
						// Older rows may have no icon stored
						String iconValue = songIcons.get(row) == null ? null : songIcons.get(row).toString();
						database.execSQL("INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",new String[]{songNames.get(row).toString(),songPaths.get(row).toString(),songAlbums.get(row).toString(),songArtists.get(row).toString(),iconValue});
					}
					else
						break;
					row++;
			}
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			// playCounts is cleared only here because the recent-list section does not use it.
			playCounts.clear();
			cursor = database.rawQuery("SELECT * FROM mostplayed;",null);
			if (cursor.moveToFirst()) 
			{ 
				do { 
				    songPaths.add(cursor.getString(2));
					songNames.add(cursor.getString(1)); 
					songAlbums.add(cursor.getString(3));
					songArtists.add(cursor.getString(4));
					songIcons.add(cursor.getString(5));
					// Counts come back from the cursor as strings. The incremented one is stored
					// as an Integer, and the insert binds both types.
					playCounts.add(cursor.getString(6));
				} while (cursor.moveToNext()); 
			 } 
			cursor.close();
			// Unlike the recent list, which matches by path, this list matches by name. The first
			// row with an equal name wins, so two different paths with the same name share a
			// count.
			int countIndex=0;
			while(countIndex<songNames.size())
			{
                   String storedName = songNames.get(countIndex).toString();
                   if(storedName.equals(name))
                	   break;
				  countIndex++; 
			}
			if(countIndex<songNames.size())
			{
				 // For example, a stored "4" is parsed, becomes 5 and is put back as the Integer
				 // 5. A null count makes parseInt throw, and the catch at the end then stops
				 // recordPlay before mostplayed is rewritten.
				 int count = Integer.parseInt(playCounts.get(countIndex).toString());
				  count++;
				  playCounts.set(countIndex,count);
			}
			else
			{
				// A song with no match is appended at the end with a count of 1.
				songPaths.add(path);
				songNames.add(name);
				songAlbums.add(album);
				songArtists.add(artist);
				songIcons.add(icon);
				playCounts.add(1);
			}
			// mostplayed is rewritten in its existing order with no row limit. Nothing here sorts
			// it by count.
			database.delete("mostplayed", null, null);
			for (int i=0;i<songNames.size();i++)
			{
				// Object[] lets the count column bind either its String or its Integer form.
				database.execSQL("INSERT INTO mostplayed(songname,songpath,songalbum,songartist,songicon,songtime) VALUES (?,?,?,?,?,?);",new Object[]{songNames.get(i),songPaths.get(i),songAlbums.get(i),songArtists.get(i),songIcons.get(i),playCounts.get(i)});
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	private void updateWidget()
	 {
	    	AppWidgetManager widManager = AppWidgetManager.getInstance(this); 
	    	WidgetActivity.updateWidgetViews(this,widManager);
	 }

}
