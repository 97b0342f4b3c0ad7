/*
 * Runs the now-playing screen of a local music player and keeps its playback state in static
 * fields shared with listener, runnable and task classes. onCreate opens a private SQLite database
 * with the history, favourites and playlist tables, binds the views, and builds the song list from
 * one of three launch sources. It writes the current song to SharedPreferences, then either drives
 * MediaPlayerService.mediaPlayer directly or starts the service to play. onResume syncs the play
 * button, title, album art and volume icon with that state, and onKeyDown handles the back and
 * volume keys. onCreate has to run before any static helper here, because it sets database,
 * context, handler and the static views.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Many views and values are static so other classes can reach them without a reference to this
 * activity. Each onCreate overwrites them with the newest instance's views.
 */
public class MusicPlayer extends Activity {
	private ImageView previousButton, nextButton, equalizerButton, editButton, volumePanelButton, volumeButton, volumeCloseButton;
	/**
	 * Shows click_pause after this class starts playback, and click_play in onResume when the
	 * service has no player or it is not playing.
	 */
	static ImageView playPauseButton;// Play pause button
	ImageView repeatButton, shuffleButton, volumeIcon;
	static ImageView favouriteIcon;
	LinearLayout volumePanel, menuLayout;
	ListView songListView;
	/**
	 * onCreate sets its maximum to 100, so its progress runs from 0 to 100.
	 */
	static CircularSeekBar progressSeekBar;
	/**
	 * Created in onCreate on the UI thread. The progress updater, delayed history writes, the
	 * volume hider and NowPlayingNotifier are all posted to it, so they run in posting order on
	 * that thread.
	 */
	static Handler handler;
	/**
	 * Set to 1 whenever a volume key opens the volume panel.
	 */
	int volumeShown = 0;
	/**
	 * Holds 0 or 1 to track whether menuLayout is shown. onCreateOptionsMenu flips it and onResume
	 * clears it.
	 */
	int menuVisible;
	/**
	 * Its progress is the music stream volume times 6, so stream level 10 shows as 60.
	 */
	static SeekBar volumeSeekBar;
	/**
	 * File "mp3Player" holds the current song under songsName, songsPath, songsAlbum, songsArtist
	 * and songsIcon, plus position, size, shuffle and repeat.
	 */
	SharedPreferences prefs; 
	SharedPreferences.Editor prefsEditor;
	AudioManager audioManager;
	
	// Different options
	private LinearLayout favouriteOption, equalizerOption, menuButton, contentLayout, shareOption, circleMenuOption, editOption;
	/**
	 * Loaded from the AGENCYR.TTF and AGENCYB.TTF assets. Bold goes on option labels and the
	 * favourite label, regular on the song title.
	 */
	private Typeface regularTypeface, boldTypeface;

	// Current song info
	static TextView favouriteLabel, songTitle;
	static CircularImageView albumArt;
	/**
	 * Set to this activity in onCreate so static code such as refreshFavouriteState can reach
	 * resources.
	 */
	static Context context;

	// Favourite and recently played list
	static SQLiteDatabase database;

	// For different list to track all songs
	ArrayList<String> songNames, songPaths, songAlbums, songArtists, songIcons;// Songs info
	ArrayList historyNames, historyPaths, historyAlbums, historyArtists, historyIcons, historyTimes; // History array lists

	// For playing
	static int trackChanged;
	/**
	 * Index of the current song in the parallel lists. It is also saved under "position" so the
	 * same index survives a restart.
	 */
	static int position;

	/**
	 * Built over songNames and set on songListView only when this activity starts the service
	 * itself or receives a parcel.
	 */
	SimpleTextAdapter songListAdapter;

	// To run song progress seeker
	static boolean isFavourite = false;
	/**
	 * One shared instance, so handler.removeCallbacks(progressUpdater) cancels every pending post
	 * of it. The direct-play paths, onResume and the back key all rely on that.
	 */
	static Runnable progressUpdater = new ProgressUpdater();
	/**
	 * Posted 3000 ms after each volume key press. The handler first removes any pending post, so
	 * repeated presses push the hide time back.
	 */
	Runnable volumeHider = new VolumePanelHider(this);

	/**
	 * Favourites are matched by title only, so two songs with the same title share one favourite
	 * state. This needs database, context, favouriteLabel and favouriteIcon to be set by onCreate
	 * first.
	 */
	public static void refreshFavouriteState(String songName) {
		 // Looks up the title with a bound parameter. moveToFirst returns true when at least one
		 // row matches, so duplicate rows count the same as one.
		 Cursor cursor = database.rawQuery("SELECT * FROM favourites WHERE songname=?;",new String[]{songName});
		 if (cursor.moveToFirst()) {
			 isFavourite=true;
			 						
			 favouriteLabel.setText(context.getResources().getString(R.string.remove_from_favourites) );
										
			 favouriteIcon.setImageResource(R.drawable.fav_on);
										
		 } else {
			 isFavourite=false;
			 favouriteLabel.setText(context.getResources().getString(R.string.add_to_favourites));
			 favouriteIcon.setImageResource(R.drawable.fav_off);
		 } 
			// Closed on both branches, so each call frees its cursor.
			cursor.close();	
	}
	
	/*
	 * To update the song playing in the home screen widget
	 */
	public final void updateWidget(){
		
		// Hands this activity and the AppWidgetManager to WidgetActivity, which rebuilds the home
		// screen widget views.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
 		
 		WidgetActivity.updateWidgetViews(this, appWidgetManager);
	}
	
	
	/**
	 * The history update is posted 150 ms later, so everything after this call in the
	 * current method runs first.
	 */
	public final void updateHistoryDelayed(final String songPath, final String songName, final String songAlbum, final String songArtist, final String songIcon) {
		// Posted on the shared handler, so a SongHistoryUpdater runs once per call even when calls
		// repeat quickly.
		handler.postDelayed(new SongHistoryUpdater(this, songPath, songName, songAlbum, songArtist, songIcon), 150L);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is handled here; it logs the returned Uri, and every other code goes
		// straight to the superclass.
		if (requestCode == 2) {
			Uri uri = data.getData();
			System.out.println("Uri: " + uri);
			System.out.println("Uri: " + uri);
			System.out.println("Uri: " + uri);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);
		// MODE_PRIVATE keeps the file inside the app's own storage. The handle is stored
		// statically for the other classes that use it.
		database = openOrCreateDatabase("mp3CutterMerger", MODE_PRIVATE, null);

		// IF NOT EXISTS lets every onCreate run these statements without touching existing rows.
		// mostplayed alone has a songtime INTEGER column.
		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");// Recently played table
		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");// Most played list
		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");// Favourite list
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");// User playlists
		// Songs are linked to a playlist by the playlistname text, not by the userplaylist id, so
		// two playlists with the same name share songs.
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");// Songs of user playlists

			prefs = getSharedPreferences("mp3Player", MODE_PRIVATE);
			prefsEditor = prefs.edit();
		// Assigned before the launch paths, which may call code that reads MusicPlayer.context.
		context = this;
		
		songNames = new ArrayList();
		songAlbums = new ArrayList();
		songArtists = new ArrayList();
		songPaths = new ArrayList();
		songIcons = new ArrayList();
 
		historyNames = new ArrayList();
		historyPaths = new ArrayList();
		historyAlbums = new ArrayList();
		historyArtists = new ArrayList();
		historyIcons = new ArrayList();
		historyTimes = new ArrayList();

	
		// Must exist before the launch code below, which posts the progress updater and history
		// updates to it.
		handler = new Handler();

		favouriteLabel = (TextView) findViewById(R.id.player_favourite_text);
		songTitle = (TextView) findViewById(R.id.player_song_title);

		progressSeekBar = (CircularSeekBar) findViewById(R.id.player_progress);
		// Both analytics calls sit in try blocks that ignore failures, so analytics errors never
		// stop the screen from loading.
		try {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
		} catch (Exception e) {

		}
		try {
 
			 com.google.android.gms.analytics.Tracker tracker = ((Analytics)getApplication()).getTracker(TrackerType.APP_TRACKER);
			 tracker.setScreenName("MusicPlayer");
			 tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		  
		} catch (Exception e) {

		}

		progressSeekBar.setMax(100);
		volumeSeekBar = (SeekBar) findViewById(R.id.player_volume_seekbar);// volumebar

		regularTypeface = Typeface.createFromAsset(context.getAssets(), "AGENCYR.TTF");
		boldTypeface = Typeface.createFromAsset(context.getAssets(), "AGENCYB.TTF");

		TextView circleMenuLabel=(TextView)findViewById(R.id.player_label_delete);
		TextView shareLabel=(TextView)findViewById(R.id.player_label_share);
		TextView equalizerLabel=(TextView)findViewById(R.id.player_label_equalizer);
		TextView editLabel=(TextView)findViewById(R.id.player_label_edit);
		TextView volumeLabel=(TextView)findViewById(R.id.player_label_volume);
		
		circleMenuLabel.setTypeface(boldTypeface);
		shareLabel.setTypeface(boldTypeface);
		equalizerLabel.setTypeface(boldTypeface);
		editLabel.setTypeface(boldTypeface);
		volumeLabel.setTypeface(boldTypeface);
 		favouriteLabel.setTypeface(boldTypeface);
		songTitle.setTypeface(regularTypeface);

 
		playPauseButton = (ImageView) findViewById(R.id.status_bar_play);// Play pause button
		nextButton = (ImageView) findViewById(R.id.player_next);
		previousButton = (ImageView) findViewById(R.id.player_previous);
		shuffleButton = (ImageView) findViewById(R.id.player_shuffle);
		repeatButton = (ImageView) findViewById(R.id.player_repeat);
		editButton = (ImageView) findViewById(R.id.player_edit);
		equalizerButton = (ImageView) findViewById(R.id.player_equalizer);
		volumePanelButton = (ImageView) findViewById(R.id.player_volume_panel_button);
		volumeIcon = (ImageView) findViewById(R.id.player_volume_icon);
		volumeButton = (ImageView) findViewById(R.id.player_volume_button);
		volumeCloseButton = (ImageView) findViewById(R.id.player_volume_close);
		albumArt = (CircularImageView) findViewById(R.id.player_album_art);

		volumePanel = (LinearLayout) findViewById(R.id.player_volume_panel);
		findViewById(R.id.player_spare);
 		menuButton = (LinearLayout) findViewById(R.id.player_menu_button);
		equalizerOption = (LinearLayout) findViewById(R.id.player_option_equalizer);
		favouriteOption = (LinearLayout) findViewById(R.id.player_option_favourite);
		
		
		contentLayout = (LinearLayout) findViewById(R.id.player_content);
		editOption = (LinearLayout) findViewById(R.id.player_option_edit);
		favouriteIcon = (ImageView) findViewById(R.id.player_favourite_icon);
		
		
		menuLayout = (LinearLayout) findViewById(R.id.player_options_menu);
		circleMenuOption = (LinearLayout) findViewById(R.id.player_option_delete);
		shareOption = (LinearLayout) findViewById(R.id.player_option_share);
		songListView = (ListView) findViewById(R.id.list_view);
		

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);// AudioService

		@SuppressWarnings("unused")
		Animation slideLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		@SuppressWarnings("unused")
		Animation slideRightIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		
		try {
			// Seeds the volume bar from the current music stream level using the same ×6 scale as
			// the volume keys; for example, level 5 gives progress 30.
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
		} catch (Exception e) {

		}
		 
		
		
		LinearLayout adContainer=(LinearLayout)findViewById(R.id.player_ad_container);
		
		
		
		// Create an ad.
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		// The banner is not added to the layout here. AdLoadedListener4 receives both the
		// container and the view.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.loadAd(adRequest);
		adView.setAdListener(new AdLoadedListener4(this, adContainer, adView));
		
		
		try {
			DisplayMetrics pixelMetrics = new DisplayMetrics();
			  ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(pixelMetrics);

			  final int widthPixels = pixelMetrics.widthPixels;
			  
			  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    layoutParams.setMargins( widthPixels, 0, 0, 0 );
				    
			
		} catch (Exception e) {

		}
		
		// Every listener gets this activity, so each reaches the instance fields through it.
		editOption.setOnClickListener(new EditSongClickListener(this));
		shareOption.setOnClickListener(new ShareOptionClickListener(this));
		volumeCloseButton.setOnClickListener(new VolumePanelHider(this));
		favouriteIcon.setOnClickListener(new FavouriteClickListener(this));
		circleMenuOption.setOnClickListener(new CircleLayClickListener(this));
		volumeIcon.setOnClickListener(new VolumeUpClickListener(this));

		
		// The three launch paths are checked in this order: intent data first, then a PlaylistParcel
		// under "parce", and otherwise the saved playlist is restored.
		PlaylistParcel parcel= (PlaylistParcel)getIntent().getParcelableExtra("parce");
		Intent intent = getIntent();
		// Intent data means the app was opened on one audio item, for example from a file manager.
		// The list then holds just that song.
		if (intent.getData() != null) {
			
			try {
				Uri uri = intent.getData();
				if (uri == null) {
					Toast.makeText(getApplicationContext(), "Uri Null", 200).show();
					return;
				}
				// Only the "content" and "file" schemes are handled. Any other scheme leaves the
				// lists empty and skips playback.
				String scheme = uri.getScheme();
				String songpath = "";
				if (scheme.equals("content")) {
					// Column order sets the indexes read below: 0 artist, 1 title, 2 album, 3 file
					// path, 4 album id.
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.ALBUM_ID },null, null,MediaStore.Audio.Media.TITLE_KEY);
					if (cursor.moveToFirst()) {

						songNames.add(cursor.getString(1));
						songPaths.add(cursor.getString(3));
						songAlbums.add(cursor.getString(2));
						songArtists.add(cursor.getString(0));
						songIcons.add(cursor.getString(4));
						 // Each put is committed on its own, so the prefs hold a one-song list
						 // with position 0 and size 1 before playback starts.
						 prefsEditor.putString("songsName", cursor.getString(1)).commit();
						prefsEditor.putString("songsPath", cursor.getString(3)).commit();
						prefsEditor.putString("songsAlbum", cursor.getString(2)).commit();
						prefsEditor.putString("songsArtist", cursor.getString(0)).commit();
						prefsEditor.putString("songsIcon", cursor.getString(4)).commit();
						 prefsEditor.putInt("position", 0).commit();
						 prefsEditor.putInt("size", 1).commit();
						position = 0;
						Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(cursor.getString(4)));
 
						try {
							// Picasso shows player_default_art while loading and on failure. The
							// catch loads that drawable directly if the call itself throws.
							com.squareup.picasso.Picasso.with(this).load(albumArtUri.toString()).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
						} catch (Exception e) {
						 
							com.squareup.picasso.Picasso.with(this).load(R.drawable.player_default_art).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
						}
						
					
						try {
							MainActivity.pausedPosition = 0;
						} catch (Exception e) {
					 
						}

						// When the service already has a player, this activity drives it directly.
						// Otherwise the service is started and plays the song itself.
						if (MediaPlayerService.mediaPlayer != null) {

							try {
								MainActivity.pausedPosition = 0;
							} catch (Exception e) {
								 
							}

							try {

								
								updateHistoryDelayed(songPaths.get(position), songNames.get(position), songAlbums.get(position), songArtists.get(position), songIcons.get(position));
								
							 
								// Cancelled first so the updater does not read the player while it
								// is reset and prepared. It is posted again once playback has
								// started.
								handler.removeCallbacks(progressUpdater);
								songTitle.setText(prefs.getString("songsName", ""));
								// reset returns the player to its idle state, which setDataSource
								// needs. prepare() is synchronous, so decoding starts before
								// start() is called.
								if (MediaPlayerService.mediaPlayer.isPlaying())
									MediaPlayerService.mediaPlayer.stop();
								
								MediaPlayerService.mediaPlayer.reset();
								
								MediaPlayerService.mediaPlayer.setDataSource(songPaths.get(position));
								MediaPlayerService.mediaPlayer.prepare();
								MediaPlayerService.mediaPlayer.start();
								playPauseButton.setImageResource(R.drawable.click_pause);// pause
								// Below Honeycomb the lock screen, widget and notification updates
								// are all skipped.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								

								} else {
									try {
										// Both Exception and NoClassDefFoundError are caught, so a
										// device without lock-screen controls still plays the
										// song.
										LockScreenActivity.registerMediaButton(this);
									} catch (Exception e) {

									} catch (NoClassDefFoundError e) {

									
									}

									
			 
									try {
 										Bitmap bitmap = null;
										try {
											Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
											// Uses the album id just saved under songsIcon, with
											// "0" as the default. Any failure fetching the bitmap
											// falls back to album_art_placeholder.
											Uri songArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon", "0")));
											bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), songArtUri);
										} catch (Exception e) {
 											bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.album_art_placeholder);
										}

										// editMetadata(true) clears the old metadata first, so
										// only the title and artwork set here appear. apply()
										// publishes them.
										LockScreenActivity.remoteControlClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, prefs.getString("songsName", ""))
										.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap).apply();
										LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
									} catch (Exception e) {
		
									} catch (NoClassDefFoundError e) {

								}

									
									updateWidget();
									
									try {
									
										
										// The big and compact notification layouts are updated in
										// separate try blocks, so a failure in one still lets the
										// other update.
										MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name, prefs.getString("songsName", ""));
										MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name, prefs.getString("songsArtist", ""));
										MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName() + "/drawable/click_pause_xml"));

										try {
											Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

											Uri songArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon", "0")));
											MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, songArtUri);
										} catch (Exception e) {
											MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName() + "/drawable/artimage_normal_thump_small"));
										}

									} catch (Exception e) {

									}

									try {
										
										
										MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name, prefs.getString("songsName", ""));
										MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name, prefs.getString("songsArtist", ""));
										MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + getPackageName() + "/drawable/click_pause_xml"));

										try {
											Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

											Uri songArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon", "0")));
											MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, songArtUri);
										} catch (Exception e) {
											MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + getPackageName() + "/drawable/artimage_normal_thump_small"));
										}

										((Service) MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);

									} catch (Exception e) {

									}

								}

								// A zero delay still queues the updater, so it runs after onCreate
								// returns.
								handler.postDelayed(progressUpdater, 0);
							} catch (Exception e) {

								e.printStackTrace();

							}
						} else {

							// On this branch the service has no player yet, so the started service plays
							// the song instead of it being driven directly here.
							Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
							serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startService(serviceIntent);

							// Reads the history values from the still-open cursor. They match
							// entry 0 of the lists.
							updateHistoryDelayed(cursor.getString(3), cursor.getString(1), cursor.getString(2), cursor.getString(0), cursor.getString(4));
							
							playPauseButton.setImageResource(R.drawable.click_pause);// pause
							handler.postDelayed(progressUpdater, 0);
							songListAdapter = new SimpleTextAdapter(MusicPlayer.this, MusicPlayer.this, songNames);
							songListView.setAdapter(songListAdapter);

						}

						// Same lookup as refreshFavouriteState, but it reads resources through
						// this activity, keyed by the current song's title.
						Cursor favouriteCursor = database.rawQuery("SELECT * FROM favourites WHERE songname=?;",new String[]{songNames.get(position)});
						if (favouriteCursor.moveToFirst()) {
							isFavourite=true;
																
							favouriteLabel.setText(getResources().getString(R.string.remove_from_favourites) );
														
							favouriteIcon.setImageResource(R.drawable.fav_on);
														
						} else {
							isFavourite=false;
							favouriteLabel.setText(getResources().getString(R.string.add_to_favourites));
							favouriteIcon.setImageResource(R.drawable.fav_off);
						} 
							favouriteCursor.close();
						// The media cursor is closed only here because both branches above may
						// read its columns.
						cursor.close();
						// Started after the prefs already describe the one-song list.
						new SavePlaylistTask(MusicPlayer.this).execute();
					}

				} else if (scheme.equals("file")) {

					// A file Uri is matched against MediaStore by exact path. A file missing from
					// the media index returns no row, and nothing plays.
					songpath = uri.getPath();

					Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					// Same column order as the content branch, plus _ID at index 5.
					Cursor cursor = getContentResolver().query(mediaUri, new String[] { MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM,  MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.ALBUM_ID,  MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA+"=?",
					new String[]{songpath}, MediaStore.Audio.Media.TITLE_KEY);

					if (cursor.moveToFirst()) {

						songNames.add(cursor.getString(1));
						songPaths.add(cursor.getString(3));
						songAlbums.add(cursor.getString(2));
						songArtists.add(cursor.getString(0));
						songIcons.add(cursor.getString(4));
						 prefsEditor.putString("songsName", cursor.getString(1)).commit();
						prefsEditor.putString("songsPath", cursor.getString(3)).commit();
						prefsEditor.putString("songsAlbum", cursor.getString(2)).commit();
						prefsEditor.putString("songsArtist", cursor.getString(0)).commit();
						prefsEditor.putString("songsIcon", cursor.getString(4)).commit();
						 prefsEditor.putInt("position", 0).commit();
						 prefsEditor.putInt("size", 1).commit();
						position = 0;
						try {
							MainActivity.pausedPosition = 0;
						} catch (Exception e) {
					 
						}

						if (MediaPlayerService.mediaPlayer != null) {

							try {

								MainActivity.pausedPosition = 0;
								
								updateHistoryDelayed(songPaths.get(position), songNames.get(position), songAlbums.get(position), songArtists.get(position), songIcons.get(position));
						 
								handler.removeCallbacks(progressUpdater);
								songTitle.setText(prefs.getString("songsName", ""));
								if (MediaPlayerService.mediaPlayer.isPlaying())
									MediaPlayerService.mediaPlayer.stop();
								MediaPlayerService.mediaPlayer.reset();
								MediaPlayerService.mediaPlayer.setDataSource(songPaths.get(position));
								MediaPlayerService.mediaPlayer.prepare();
								MediaPlayerService.mediaPlayer.start();

								// Runs 500 ms after start(), after the player has begun the new
								// song. This branch does not update the lock screen or
								// notification views itself.
								handler.postDelayed(new NowPlayingNotifier(this), 500);
								handler.postDelayed(progressUpdater, 0);

								playPauseButton.setImageResource(R.drawable.click_pause);
							} catch (Exception e) {

							}

						} else {

							Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
							serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startService(serviceIntent);

							updateHistoryDelayed(cursor.getString(3), cursor.getString(1), cursor.getString(2), cursor.getString(0), cursor.getString(4));
							
							playPauseButton.setImageResource(R.drawable.click_pause);
							handler.postDelayed(progressUpdater, 0);
							songListAdapter = new SimpleTextAdapter(MusicPlayer.this, MusicPlayer.this, songNames);
							songListView.setAdapter(songListAdapter);

						}
						
						Cursor favouriteCursor = database.rawQuery("SELECT * FROM favourites WHERE songname=?;",new String[]{songNames.get(position)});
						if (favouriteCursor.moveToFirst()) {
							isFavourite=true;
																
							favouriteLabel.setText(getResources().getString(R.string.remove_from_favourites) );
														
							favouriteIcon.setImageResource(R.drawable.fav_on);
														
						} else {
							isFavourite=false;
							favouriteLabel.setText(getResources().getString(R.string.add_to_favourites));
							favouriteIcon.setImageResource(R.drawable.fav_off);
						}
							favouriteCursor.close();
						cursor.close();
						
						
						
						
						new SavePlaylistTask(MusicPlayer.this).execute();

					}
				}

			} catch (Exception e) {

			}

		}else if(parcel!=null){

			try {
				// The parcel's lists replace the ones created above, so position must be a valid
				// index into them. An out-of-range position throws, and the catch skips the rest
				// of this path.
				songNames=parcel.songNames;
				songPaths=parcel.songPaths;
				songArtists=parcel.songArtists;
				songAlbums=parcel.songAlbums;
				songIcons=parcel.songIcons;
				position=parcel.position;
				prefsEditor.putString("songsName", songNames.get(position)).commit();
				prefsEditor.putString("songsPath", songPaths.get(position)).commit();
				prefsEditor.putString("songsAlbum", songAlbums.get(position)).commit();
				prefsEditor.putString("songsArtist", songArtists.get(position)).commit();
				prefsEditor.putString("songsIcon", songIcons.get(position)).commit();
				 prefsEditor.putInt("position", position).commit();
				 // Size records the whole parcel list; a 12-song parcel stores 12 with any
				 // position from 0 to 11.
				 prefsEditor.putInt("size", songNames.size()).commit();

				Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
				Uri albumArtUri = null;
				try {
					// A non-numeric or null album id leaves albumArtUri null. The toString call below
					// then throws, and the catch loads the placeholder instead.
					albumArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(songIcons.get(position)));
				} catch (Exception e) {
				}

				try {
					com.squareup.picasso.Picasso.with(this).load(albumArtUri.toString()).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
				} catch (Exception e) {

					com.squareup.picasso.Picasso.with(this).load(R.drawable.player_default_art).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
				}
				new SavePlaylistTask(MusicPlayer.this).execute();
				 
				// The parcel path always restarts the service, so a song already playing stops
				// before the new list starts.
				MainActivity.pausedPosition = 0;
 
				Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
				serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				stopService(serviceIntent);
				startService(serviceIntent);
				
				// Posted with the parcel's own values at position, 150 ms after the service
				// restart.
				updateHistoryDelayed(songPaths.get(position), songNames.get(position), songAlbums.get(position), songArtists.get(position), songIcons.get(position)); 
				playPauseButton.setImageResource(R.drawable.click_pause);// pause
				handler.postDelayed(progressUpdater, 0); 
				songListAdapter = new SimpleTextAdapter(MusicPlayer.this, MusicPlayer.this, songNames);
				songListView.setAdapter(songListAdapter);
				 
				Cursor favouriteCursor = database.rawQuery("SELECT * FROM favourites WHERE songname=?;",new String[]{songNames.get(position)});
				if (favouriteCursor.moveToFirst()) {
					isFavourite=true;
														
					favouriteLabel.setText(getResources().getString(R.string.remove_from_favourites) );
												
					favouriteIcon.setImageResource(R.drawable.fav_on);
												
				} else {
					isFavourite=false;
					favouriteLabel.setText(getResources().getString(R.string.add_to_favourites));
					favouriteIcon.setImageResource(R.drawable.fav_off);
				}
				
				favouriteCursor.close();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}else{
			
			// restore the playlist
			new RestorePlaylistTask(this).execute();

		}
		
		// Shuffle is stored as 0 or 1. Any other value leaves the button's layout background as it
		// is.
		switch (prefs.getInt("shuffle", 0)) {
		case 0:
			shuffleButton.setBackgroundResource(R.drawable.button_shuffle);
			break;
		case 1:
			shuffleButton.setBackgroundResource(R.drawable.button_shuffle_on);
			break;
		}
		
		// Repeat defaults to 1 (off). Only 1 and 2 change the button, so a stored 0 leaves the
		// layout's background.
		switch (prefs.getInt("repeat", 1)) {
		case 1:
			repeatButton.setBackgroundResource(R.drawable.button_repeat);
			break;
		case 2:
			repeatButton.setBackgroundResource(R.drawable.button_repeat_on);
			break;
		}
		
		
		
		
		
		// Attached after the launch path has run.
		contentLayout.setOnTouchListener(new TouchHideListener(this));
		menuButton.setOnClickListener(new VolumePanelToggleListener(this));
		favouriteOption.setOnClickListener(new FavouriteToggleListener(this));
		equalizerOption.setOnClickListener(new EqualizerClickListener(this));
		songListView.setOnItemClickListener(new SongItemClickListener(this));
		shuffleButton.setOnClickListener(new ShuffleToggleListener(this));
		volumeButton.setOnClickListener(new VolumeButtonListener(this));
		repeatButton.setOnClickListener(new RepeatToggleListener(this));
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		volumePanelButton.setOnClickListener(new VolumePanelClickListener(this));
		editButton.setOnClickListener(new EditSongListener2(this));
		equalizerButton.setOnClickListener(new EqualizerListener(this));
		playPauseButton.setOnClickListener(new PlayButtonListener(this));
		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarChangeListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Each call flips the custom menuLayout between visible and gone. Returning false means no
		// system options menu is shown.
		if (menuVisible == 0) {
			menuVisible = 1;
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			menuVisible = 0;
			menuLayout.setVisibility(View.GONE);
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 
		switch (keyCode) {
		// Removing the shared updater before finish leaves no pending progress updates queued for
		// this screen. The break then falls through to return false.
		case KeyEvent.KEYCODE_BACK:
			try {
				handler.removeCallbacks(progressUpdater);
			} catch (Exception e) {

			}
			finish();
			break;

		// The volume is changed with flags 0, so no system volume UI appears. The activity's own
		// panel shows the level instead, on the same ×6 scale.
		case KeyEvent.KEYCODE_VOLUME_UP:
			try {
				volumeShown = 1;
				volumePanel.setVisibility(View.VISIBLE);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
				volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
				handler.removeCallbacks(volumeHider);
				handler.postDelayed(volumeHider, 3000);
				if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
					volumeIcon.setImageResource(R.drawable.volume_off);
				} else {
					volumeIcon.setImageResource(R.drawable.volume_on);
				}
			} catch (Exception e) {

			}
		 

			// Returning true consumes the key, so the system does not change the volume a second
			// time.
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			try {
				volumeShown = 1;
				volumePanel.setVisibility(View.VISIBLE);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
				handler.removeCallbacks(volumeHider);
				handler.postDelayed(volumeHider, 3000);
				if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
					volumeIcon.setImageResource(R.drawable.volume_off);
				} else {
					volumeIcon.setImageResource(R.drawable.volume_on);
				}
			} catch (Exception e) {

			}
			return true;
		}
 

		// Any other key returns false without calling the superclass.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		// The custom menu is always closed when the screen returns to the foreground.
		if (menuVisible == 1) {
			menuVisible = 0;
			menuLayout.setVisibility(View.GONE);
		}

		try {
			// The progress updater is posted only while the player is actually playing. With no
			// player, or on any exception, the button shows play.
			if (MediaPlayerService.mediaPlayer != null) {
				if (MediaPlayerService.mediaPlayer.isPlaying()) {
					playPauseButton.setImageResource(R.drawable.click_pause);
					handler.postDelayed(progressUpdater, 0);
				} else {
					playPauseButton.setImageResource(R.drawable.click_play);
				}
			} else {
				playPauseButton.setImageResource(R.drawable.click_play);
			}
		} catch (Exception e) {
			e.printStackTrace();
			playPauseButton.setImageResource(R.drawable.click_play);
		}
		
		
		
		// An empty saved title means no song has been chosen yet, so the title and album art are
		// left untouched.
		if(!prefs.getString("songsName", "").equals("")){
			songTitle.setText(prefs.getString("songsName", ""));
			songTitle.setSelected(true);
			
			Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri albumArtUri = null;
			try {
				
				// A missing or non-numeric album id leaves albumArtUri null. The toString call
				// below then throws, and the catch loads the default art.
				albumArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon", "0")));
				
			} catch (Exception e) {
			}
			
             try {
            	 com.squareup.picasso.Picasso.with(this).load(albumArtUri.toString()).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
			} catch (Exception e) {
				
		    	 com.squareup.picasso.Picasso.with(this).load(R.drawable.player_default_art).placeholder(R.drawable.player_default_art).error(R.drawable.player_default_art).into(albumArt);
		    }
		
			
			
		}
		
		try {
			// The icon shows volume_off only when the music stream is at exactly 0.
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
				volumeIcon.setImageResource(R.drawable.volume_off);
			} else {
				volumeIcon.setImageResource(R.drawable.volume_on);
			}
		} catch (Exception e) {
 		}
		
		
	}


	@Override
	protected void onStart() {
	    super.onStart();

	    try {
			
			// Paired with reportActivityStop in onStop so analytics records when this screen is
			// visible. Both calls ignore failures.
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {

		}
	    

	}
	
	
	@Override
	protected void onStop() {
	    super.onStop();

		try {
			
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		} catch (Exception e) {

		}
		
	}

}
