/*
 * Shows one song list chosen by the launching intent: recently played, most played, favourites or
 * a named user playlist, all read from a private SQLite database whose tables onCreate creates if
 * absent. Rows are loaded into five static parallel lists (name, path, album, artist, icon) plus
 * songItems, whose MusicItem entries the PlaylistAdapter displays; a MusicItem's flag marks the
 * stored current song while playback runs. onCreate wires the views and click listeners and makes
 * the first load. onResume repeats the load and refreshes the now-playing bar, so the list is
 * rebuilt each time the screen is shown. Key and menu handlers toggle the search and options
 * panels.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class InnerSongsDisplayPlaylist extends Activity
{

	/**
	 * Static, so each holds the view set by the most recently created instance; onResume refreshes
	 * both from preferences and the player state.
	 */
	static ImageView playPauseButton;
	static TextView currentSongTitle;

	/**
	 * Play counts from the mostplayed songtime column, filled only in mode 1, where index i lines
	 * up with songNames index i.
	 */
	private static ArrayList<String> playCounts = new ArrayList<String>();

	private LinearLayout circleMenuButton,backButton,panelCloseButton,
	searchOpenButton,searchCloseButton,favouritesButton,shareButton;
	private ListView songListView;
	private static LinearLayout nowPlayingBar;
	private static ImageView playlistIcon;
	private TextView titleView;
	private Typeface typeface;

	/**
	 * searchActive is 0 while the search panel is closed, and the back key treats any other value
	 * as open. selectMode picks the source: 0 recently played, 1 most played, 2 favourites, and
	 * any other value the user playlist named by playlistName.
	 */
	int searchActive = 0,selectMode = 0;
	String playlistName = "";	

	SharedPreferences preferences;

	LinearLayout optionsPanel;
	LinearLayout defaultPanel,searchPanel;
	Animation slideInAnimation,slideOutAnimation;
	/**
	 * 0 while the options panel is hidden and 1 while it is shown; onCreateOptionsMenu flips it.
	 */
	int optionsVisible = 0;
	/**
	 * Static and shared by every instance. The five song lists stay index-aligned with one entry
	 * per row, and songItems holds the row models the adapter displays.
	 */
	static List songItems = new ArrayList();
	static ArrayList songNames = new ArrayList();
	static ArrayList songPaths = new ArrayList();
	static ArrayList songAlbums = new ArrayList();
	static ArrayList songArtists = new ArrayList();
	static ArrayList songIcons = new ArrayList();

	static PlaylistAdapter songAdapter;
	
	InputMethodManager inputMethodManager;
	EditText searchInput;
	static ImageView albumArt;
	SQLiteDatabase database;

	TextPopup popupMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.playlist);

		try
		{
			// Each table is created only if absent, so repeat launches keep saved rows. The
			// positional getString reads below rely on these column orders, with id always at 0.
			database = openOrCreateDatabase("mp3CutterMerger",MODE_PRIVATE,null);
			database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
			database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"playlistname VARCHAR(50));");
			database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

			// The static lists may still hold another instance's rows, so they are emptied before
			// any load.
			songItems.clear();
			songNames.clear();
			songPaths.clear();
			songAlbums.clear();
			songArtists.clear();
			songIcons.clear();
			playCounts.clear();

			// Analytics failures are caught and ignored, so they cannot stop the screen from
			// opening.
			try
			{
				com.google.android.gms.analytics.Tracker tracker = ((Analytics)getApplication()).getTracker(
						TrackerType.APP_TRACKER);
				tracker.setScreenName("InnerSongsDisplayPlayList");
				tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			}
			catch(Exception e)
			{	  }

			try
			{
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			}
			catch(Exception e)
			{}

			typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AGENCYR.TTF");

			TextView favouritesLabel = (TextView)findViewById(R.id.mp3Text);
			TextView shareLabel = (TextView)findViewById(R.id.cutText);
			TextView menuLabel = (TextView)findViewById(R.id.mergeText);

			favouritesLabel.setTypeface(typeface);
			shareLabel.setTypeface(typeface);
			menuLabel.setTypeface(typeface);


			// The banner is built in code, and AdLoadedListener receives both it and its
			// container.
			LinearLayout adContainer = (LinearLayout)findViewById(R.id.adContainer);
			final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.loadAd(adRequest);

			adView.setAdListener(new AdLoadedListener(this, adContainer, adView));

			slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideback);
			slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_panel);

			nowPlayingBar = (LinearLayout)findViewById(R.id.menuPanel);
			playlistIcon = (ImageView)findViewById(R.id.playlistIcon);
			titleView = (TextView)findViewById(R.id.titleView);

			titleView.setTypeface(typeface);
			titleView.setText("PlayLists");

			backButton = (LinearLayout)findViewById(R.id.mostPlayedButton);
			optionsPanel = (LinearLayout)findViewById(R.id.optionsPanel);
			panelCloseButton = (LinearLayout)findViewById(R.id.mainButton);

			currentSongTitle = (TextView)findViewById(R.id.mediaName);

			panelCloseButton.setOnClickListener(new HidePanelClickListener3(this));
			ImageView settingsButton = (ImageView)findViewById(R.id.settingsButton);
			settingsButton.setOnClickListener(new TogglePanelClickListener2(this));

			circleMenuButton = (LinearLayout)findViewById(R.id.recentButton);

			favouritesButton = (LinearLayout)findViewById(R.id.favouritesButton);
			shareButton = (LinearLayout)findViewById(R.id.userPlaylistButton);

			circleMenuButton.setOnClickListener(new OpenCircleClickListener2(this));
			favouritesButton.setOnClickListener(new FavouritesClickListener(this));
			shareButton.setOnClickListener(new UserPlaylistClickListener(this));
			backButton.setOnClickListener(new CloseClickListener3(this));

			playlistIcon.setVisibility(View.VISIBLE);
			albumArt = (ImageView)findViewById(R.id.picture);
			playPauseButton = (ImageView)findViewById(R.id.playPauseButton);

			searchPanel = (LinearLayout)findViewById(R.id.searchPanel);
			defaultPanel = (LinearLayout)findViewById(R.id.defaultPanel);
			searchOpenButton = (LinearLayout)findViewById(R.id.shuffleButton);
			searchCloseButton = (LinearLayout)findViewById(R.id.repeatButton);

			inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			searchInput = (EditText)findViewById(R.id.searchInput);

			// The adapter is built over songItems, and each load below adds its rows to songItems
			// rather than to the adapter.
			songAdapter = new PlaylistAdapter(this,songItems,this);

			songListView = (ListView)findViewById(R.id.songListView);

			preferences = getSharedPreferences("mp3Player",MODE_PRIVATE);
			preferences.edit();
			
			searchCloseButton.setOnClickListener(new SearchCloseListener(this));

			searchOpenButton.setOnClickListener(new SearchOpenListener2(this));

			searchInput.addTextChangedListener(new SearchTextWatcher2(this));

			findViewById(R.id.menuDetails);
			findViewById(R.id.mainView);

			nowPlayingBar.setOnClickListener(new OpenNowPlayingListener(this));
			playPauseButton.setOnClickListener(new PlayPauseClickListener2(this));

			// Without extras, selectMode keeps 0 and playlistName stays empty, so the recently
			// played list is shown. A bundle without a select key also reads as 0.
			Bundle bundle = getIntent().getExtras();

			songAdapter.clear();
			if (bundle != null)
			{
				selectMode = bundle.getInt("select");
				playlistName = bundle.getString("name");
			}

			// Each case fills the parallel lists from its table, then appends one MusicItem per
			// name. A row is flagged true only while the player is playing and only when its name
			// equals the stored songsName. With songsName A and names A, B, A this gives true,
			// false, true.
			switch(selectMode)
			{
			case 0: Cursor recentlyPlayedCursor = database.rawQuery("SELECT * FROM recentlyplayed;",null);
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			if (recentlyPlayedCursor.moveToFirst())
			{
				do
				{  
					// Columns by position: 1 songname, 2 songpath, 3 songalbum, 4 songartist, 5
					// songicon, following the CREATE TABLE order.
					songPaths.add(recentlyPlayedCursor.getString(2));
					songNames.add(recentlyPlayedCursor.getString(1));
					songAlbums.add(recentlyPlayedCursor.getString(3));
					songArtists.add(recentlyPlayedCursor.getString(4));
					songIcons.add(recentlyPlayedCursor.getString(5));
				}
				while(recentlyPlayedCursor.moveToNext());
			}
			recentlyPlayedCursor.close();
			// Any exception from the player check counts as not playing, so no row gets flagged.
			boolean isPlaying = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying = true;
				}
				else
					isPlaying = false;
			}
			catch(Exception e)
			{
				isPlaying = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			case 1: songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			// Rows come highest songtime first. Column 6 is songtime and goes to playCounts, which
			// keeps that list aligned with songNames.
			Cursor mostPlayedCursor = database.rawQuery("SELECT * FROM mostplayed ORDER BY songtime DESC;",null);
			if (mostPlayedCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(mostPlayedCursor.getString(2));
					songNames.add(mostPlayedCursor.getString(1));
					songAlbums.add(mostPlayedCursor.getString(3));
					songArtists.add(mostPlayedCursor.getString(4));
					songIcons.add(mostPlayedCursor.getString(5));
					playCounts.add(mostPlayedCursor.getString(6));
				}
				while(mostPlayedCursor.moveToNext());
			}
			mostPlayedCursor.close();
			boolean isPlaying1 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying1 = true;
				}
				else
					isPlaying1 = false;
			}
			catch(Exception e)
			{
				isPlaying1 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying1)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;

			case 2: songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			// Favourites are read by column name rather than by position.
			Cursor favouritesCursor = database.rawQuery("SELECT * FROM favourites;",null);
			if (favouritesCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songpath")));
					songNames.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songname")));
					songAlbums.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songalbum")));
					songArtists.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songartist")));
					songIcons.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songicon")));
				}
				while(favouritesCursor.moveToNext());
			}
			favouritesCursor.close();
			boolean isPlaying2 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying2 = true;
				}
				else
					isPlaying2 = false;
			}
			catch(Exception exception)
			{
			isPlaying2 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying2)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;

			default:songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			// The playlist name is bound as a query parameter. In this table playlistname sits at
			// 1, so songname is at 2 and every later column shifts one place right.
			Cursor userPlaylistCursor = database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?;",new String[]{playlistName});
			if (userPlaylistCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(userPlaylistCursor.getString(3));
					songNames.add(userPlaylistCursor.getString(2));
					songAlbums.add(userPlaylistCursor.getString(4));
					songArtists.add(userPlaylistCursor.getString(5));
					songIcons.add(userPlaylistCursor.getString(6));
				}
				while(userPlaylistCursor.moveToNext());
			}
			userPlaylistCursor.close();
			boolean isPlaying3 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying3 = true;
				}
				else
					isPlaying3 = false;
			}
			catch(Exception ex)
			{
				isPlaying3 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying3)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			}
		}
		catch(Exception e)
		{}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Each call flips the options panel. On slide-out the animation starts and the panel is
		// set GONE at once. Returning false means no system menu is shown.
		if (optionsVisible == 0)
		{
			optionsVisible = 1;
			optionsPanel.setVisibility(View.VISIBLE);
			optionsPanel.startAnimation(slideInAnimation);
		}
		else
		{
			optionsVisible = 0;
			optionsPanel.startAnimation(slideOutAnimation);
			optionsPanel.setVisibility(View.GONE);
		}

		return false;
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// With search closed, the activity finishes and control falls into default, so the
			// base class also receives the key. With search open, back only closes search, clears
			// its text, hides the keyboard and returns false.
			if (searchActive == 0)
			{
				this.finish();
			}
			else
			{
				searchActive = 0;
				searchInput.setText("");
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				defaultPanel.setVisibility(View.VISIBLE);
				searchPanel.setVisibility(View.GONE);
				return false;
			} 
		default:return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Keeps the soft keyboard from staying up once the screen is covered.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		
		// Search is reset to closed on every resume, whatever state it was left in.
		currentSongTitle.setText(preferences.getString("songsName", ""));
		searchActive = 0;
		defaultPanel.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		searchInput.setText("");

		try
		{
			Uri songCover = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),Integer.parseInt(preferences.getString("songsIcon", "0")));
			com.squareup.picasso.Picasso.with(this).load(songCover).placeholder(R.drawable.loading).error(R.drawable.loading).into(albumArt);
		}
		catch(Exception ex )
		{
			com.squareup.picasso.Picasso.with(this).load(R.drawable.loading_art).placeholder(R.drawable.loading).error(R.drawable.loading).into(albumArt);
		}

		try
		{
			// The playing icon appears only when a player exists and reports playing. No player,
			// or any exception, shows the paused icon.
			if (MediaPlayerService.mediaPlayer != null)
			{
				if (MediaPlayerService.mediaPlayer.isPlaying())
				{
					playPauseButton.setImageResource(R.drawable.playing);
				}
				else
				{
					playPauseButton.setImageResource(R.drawable.paused);
				}
			}
			else
			{
				playPauseButton.setImageResource(R.drawable.paused);
			}
		}
		catch(Exception e)
		{
			playPauseButton.setImageResource(R.drawable.paused);
		}
		
		try
		{
			// songItems is not cleared directly here. songAdapter.clear() runs first, then the
			// parallel lists and playCounts are emptied before the same per-mode load as in
			// onCreate.
			songAdapter.clear();
			songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			playCounts.clear();
			
			switch(selectMode)
			{
			case 0: Cursor recentlyPlayedCursor = database.rawQuery("SELECT * FROM recentlyplayed;",null);
			if (recentlyPlayedCursor.moveToFirst())
			{
				do
				{  
					songPaths.add(recentlyPlayedCursor.getString(2));
					songNames.add(recentlyPlayedCursor.getString(1));
					songAlbums.add(recentlyPlayedCursor.getString(3));
					songArtists.add(recentlyPlayedCursor.getString(4));
					songIcons.add(recentlyPlayedCursor.getString(5));
				}
				while(recentlyPlayedCursor.moveToNext());
			}
			recentlyPlayedCursor.close();
			boolean isPlaying = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying = true;
				}
				else
					isPlaying = false;
			}
			catch(Exception e)
			{
				isPlaying = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			
			// Same query as in onCreate. playCounts was emptied above, so it lines up with
			// songNames again.
			case 1: Cursor mostPlayedCursor = database.rawQuery("SELECT * FROM mostplayed ORDER BY songtime DESC;",null);
			if (mostPlayedCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(mostPlayedCursor.getString(2));
					songNames.add(mostPlayedCursor.getString(1));
					songAlbums.add(mostPlayedCursor.getString(3));
					songArtists.add(mostPlayedCursor.getString(4));
					songIcons.add(mostPlayedCursor.getString(5));
					playCounts.add(mostPlayedCursor.getString(6));
				}
				while(mostPlayedCursor.moveToNext());
			}
			mostPlayedCursor.close();
			boolean isPlaying1 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying1 = true;
				}
				else
					isPlaying1 = false;
			}
			catch(Exception e)
			{
				isPlaying1 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying1)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			
			case 2: Cursor favouritesCursor = database.rawQuery("SELECT * FROM favourites;",null);
			if (favouritesCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songpath")));
					songNames.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songname")));
					songAlbums.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songalbum")));
					songArtists.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songartist")));
					songIcons.add(favouritesCursor.getString(favouritesCursor.getColumnIndex("songicon")));
				}
				while(favouritesCursor.moveToNext());
			}
			favouritesCursor.close();
			boolean isPlaying2 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying2 = true;
				}
				else
					isPlaying2 = false;
			}
			catch(Exception exception)
			{
			isPlaying2 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying2)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			
			// This case empties the parallel lists a second time before its query. The rows it
			// loads match those of the default case in onCreate.
			default:songNames.clear();
			songPaths.clear();
			songIcons.clear();
			songArtists.clear();
			songAlbums.clear();
			Cursor userPlaylistCursor = database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?;",new String[]{playlistName});
			if (userPlaylistCursor.moveToFirst())
			{
				do
				{ 
					songPaths.add(userPlaylistCursor.getString(3));
					songNames.add(userPlaylistCursor.getString(2));
					songAlbums.add(userPlaylistCursor.getString(4));
					songArtists.add(userPlaylistCursor.getString(5));
					songIcons.add(userPlaylistCursor.getString(6));
				}
				while(userPlaylistCursor.moveToNext());
			}
			userPlaylistCursor.close();
			boolean isPlaying3 = false;
			try
			{
				if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
				{
					isPlaying3 = true;
				}
				else
					isPlaying3 = false;
			}
			catch(Exception ex)
			{
				isPlaying3 = false;
			}
			for(int i=0; i<songNames.size(); i++)
			{
				if (isPlaying3)
				{
					if (preferences.getString("songsName", "").equals(songNames.get(i)))
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),true));
					}
					else
					{
						songItems.add(new MusicItem(songNames.get(i).toString(),false));
					}
				}
				else
				{
					songItems.add(new MusicItem(songNames.get(i).toString(),false));
				}
			}
			songListView.setVisibility(View.VISIBLE);
			songListView.setAdapter(songAdapter);
			break;
			}
		}
		catch(Exception e)
		{}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		try
		{
			// Reports the start to analytics, paired with the stop report in onStop. Errors are
			// ignored.
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}catch(Exception e)
		{}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		try
		{
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}catch(Exception e)
		{}
	}
	
}
