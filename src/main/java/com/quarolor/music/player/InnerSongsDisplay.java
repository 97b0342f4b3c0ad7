/*
 * Shows the songs of one album passed in through an intent parcel. It marks the row of the song
 * the player service is playing, and hosts search, a slide-in options panel and a now-playing bar.
 * onCreate opens the local database and creates three song tables if they are absent, then wires
 * views to listener objects that each receive this activity. It then copies the parcel's parallel
 * lists into static fields and builds one MusicItem per name. onResume resyncs the screen with the
 * "mp3Player" preferences and MediaPlayerService. Lists and several views are static, so each new
 * instance replaces what the previous one stored.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BadParcelableException;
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

public class InnerSongsDisplay extends Activity 
{
	private Typeface appTypeface;
	private TextView albumTitleText;
	/**
	 * Backing rows for the adapter: one MusicItem per entry of songNames, in the same order, so an
	 * index found in songNames addresses the matching row here.
	 */
	static List songItems = new ArrayList();
	/**
	 * Parallel lists taken from the album parcel, where entry i of each list describes the same
	 * song; they stay empty when the intent carries no parcel.
	 */
	static ArrayList songNames, songPaths, songIcons, songArtists, songAlbums;
	private static ArrayList songIndexes;
	LinearLayout songListLayout;
	LinearLayout searchPanelLayout;
	
	LinearLayout optionsPanel;
	
    static ImageView coverImage;
    static ImageView albumArtImage;
    static ImageView playPauseButton;
    static TextView nowPlayingTitle;
    static LinearLayout nowPlayingLayout;
    LinearLayout nowPlayingBar;
    
    ListView songListView;
	EditText searchEditText;
	/**
	 * 0 while the plain list is showing; any other value makes back leave search instead of
	 * finishing. Reset to 0 on back and in onResume.
	 */
	int searchMode = 0;
	SharedPreferences playerPreferences;
	SharedPreferences.Editor preferencesEditor;
	static SQLiteDatabase database;
	
	Animation slideInAnimation;
	Animation slideOutAnimation;
	
	private LinearLayout searchOpenLayout, searchCloseLayout, finishLayout, panelCloseLayout, shareLayout, favouriteLayout, circleMenuLayout;
	InputMethodManager inputMethodManager;
	/**
	 * Open flag for optionsPanel: 0 closed, 1 open, flipped on each call to onCreateOptionsMenu.
	 */
	int optionsOpen = 0;
	TextPopup popupMenu;
	static SongListAdapter songListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_song_display);
        // Any exception from the setup below is printed and swallowed, so a failure leaves the
        // screen partly wired instead of crashing.
        try
        {
	        database = openOrCreateDatabase("mp3CutterMerger", MODE_PRIVATE, null);
			
			// IF NOT EXISTS makes these statements repeatable, so running them on every launch
			// keeps existing rows; only mostplayed adds a songtime column.
			database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50)," +
					"songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			
			database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50)," +
					"songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
			
			database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50)," +
					"songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
	        
	        appTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AGENCYR.TTF");
			TextView songsTitle = (TextView) findViewById(R.id.headerRecentlyAdded);
			TextView albumHeading = (TextView) findViewById(R.id.albumHeading);
			nowPlayingBar = (LinearLayout) findViewById(R.id.header);
			TextView finishLabel = (TextView) findViewById(R.id.addToPlaylist);
			songsTitle.setTypeface(appTypeface);
			albumHeading.setTypeface(appTypeface);
			
			try 
			{
				// Analytics failures are caught and ignored here and below, so they cannot stop
				// the screen from opening.
				com.google.android.gms.analytics.Tracker tracker = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
				tracker.setScreenName("InnerSongsDisplay");
				tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			}
			catch(Exception e)
			{
				
			}
			
			try 
			{
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			}
			catch(Exception e)
			{}
			
			finishLabel.setTypeface(appTypeface);
			
			// Banner ad shown in the placeholder layout
			LinearLayout placeHolder = (LinearLayout) findViewById(R.id.putBannerHere);
			
	        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
			AdRequest.Builder requestBuilder = new AdRequest.Builder();
	        requestBuilder.build();
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdListener(new InnerBannerAdLoader(this,placeHolder,adView));
			
			shareLayout = (LinearLayout) findViewById(R.id.share);
			favouriteLayout = (LinearLayout) findViewById(R.id.favourite);
			
			slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
			slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
			
			nowPlayingLayout = (LinearLayout) findViewById(R.id.header);
			
			coverImage = (ImageView) findViewById(R.id.coverImage);
			albumTitleText = (TextView) findViewById(R.id.selectedGenre);
			albumTitleText.setTypeface(appTypeface);
			finishLayout = (LinearLayout) findViewById(R.id.addToPlaylistLayout);
			optionsPanel = (LinearLayout) findViewById(R.id.primaryInterfaceTimer);
			panelCloseLayout =  (LinearLayout) findViewById(R.id.backLayout);
			// Each listener is given this activity so it can reach the activity's fields and
			// views.
			shareLayout.setOnClickListener(new ShareClickListener(this));
			favouriteLayout.setOnClickListener(new FavouriteClickListener2(this));
			panelCloseLayout.setOnClickListener(new HidePanelClickListener(this));
			ImageView detailsButton = (ImageView) findViewById(R.id.details);
			detailsButton.setOnClickListener(new TogglePanelClickListener(this));
			circleMenuLayout = (LinearLayout) findViewById(R.id.deleteLayout);
			circleMenuLayout.setOnClickListener(new OpenCircleClickListener(this));
			finishLayout.setOnClickListener(new FinishClickListener(this));
			coverImage.setVisibility(View.VISIBLE);
			albumArtImage = (ImageView) findViewById(R.id.albumArtImage);
			playPauseButton = (ImageView) findViewById(R.id.playPause);
			findViewById(R.id.backArrow);
			searchPanelLayout = (LinearLayout) findViewById(R.id.searchPanelLayout);
			songListLayout = (LinearLayout) findViewById(R.id.primaryInterface);
			searchOpenLayout = (LinearLayout) findViewById(R.id.shuffleLayout);
			searchCloseLayout = (LinearLayout) findViewById(R.id.playAllLayout);
			nowPlayingTitle = (TextView)findViewById(R.id.nowPlaying);
			inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			searchEditText = (EditText) findViewById(R.id.searchEditText);
			// Created while songItems is still empty; the rows appear once the adapter is set on
			// the list at the end of the block below.
			songListAdapter = new SongListAdapter(this,songItems,this);
			songListView = (ListView) findViewById(R.id.songListView);
			playerPreferences = getSharedPreferences("mp3Player", MODE_PRIVATE);
			preferencesEditor = playerPreferences.edit();
			songListView.setOnScrollListener(new ScrollbarScrollListener(this));
			searchCloseLayout.setOnClickListener(new ClearSearchClickListener(this));
			searchOpenLayout.setOnClickListener(new SearchOpenListener(this));
			searchEditText.addTextChangedListener(new SearchTextWatcher(this));
			findViewById(R.id.inner_spare_1);
			findViewById(R.id.inner_spare_2);
			nowPlayingLayout.setOnClickListener(new OpenPlayerClickListener(this));
			playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
			
			try
			{
				songNames = new ArrayList();
				songPaths = new ArrayList();
				songIcons = new ArrayList();
				songArtists = new ArrayList();
				songAlbums = new ArrayList();
				songIndexes = new ArrayList();
				
				songNames.clear();
				songPaths.clear();
				songIcons.clear();
				songArtists.clear();
				songAlbums.clear();
				songIndexes.clear();
				songItems.clear();
				
				// Without a parcel the lists keep their new empty state, so the list shows no rows
				// and the album title keeps the layout's text.
				AlbumListParcel parcel = getIntent().getParcelableExtra("parceAlbum");
				
				if(parcel!=null)
				{
					songNames = parcel.songNames;
					songPaths = parcel.songPaths;
					songIcons = parcel.songIcons;
					songArtists = parcel.songArtists;
					songAlbums = parcel.songAlbums;
					songIndexes = parcel.songIndexes;
					albumTitleText.setText(parcel.albumName);
				}
				
				// A player check that throws counts as not playing.
				boolean playing = false;
				
				try
				{
					if(MediaPlayerService.mediaPlayer!=null && MediaPlayerService.mediaPlayer.isPlaying())
					{
						playing = true;
					}
				}
				catch(Exception e)
				{
					playing = false;
				}
				
				// Example: with songNames [A, B, C], the player playing and preference songsName
				// equal to B, songItems becomes A false, B true, C false. Every row whose name
				// matches is marked, so duplicate names are all marked.
				for(int i = 0;i<songNames.size();i++)
				{	
					if(playing)
					{
						if(playerPreferences.getString("songsName", "").equals(songNames.get(i)))
							songItems.add(new MusicItem((String)songNames.get(i), true));
						else
							songItems.add(new MusicItem((String)songNames.get(i), false));
					}
					else
					{
						songItems.add(new MusicItem((String)songNames.get(i), false));
					}
				}
				
				songListView.setVisibility(View.VISIBLE);
				songListView.setAdapter(songListAdapter);
			}	
			catch(BadParcelableException e)
			{
			
			}
        
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Each menu request toggles the panel. On open the panel is made visible before the
    	// in-animation starts; on close it is hidden right after the out-animation starts.
    	if(optionsOpen==0)
    	{
    		optionsOpen = 1;
    		optionsPanel.setVisibility(View.VISIBLE);
    		optionsPanel.startAnimation(slideInAnimation);
    	}
    	else
    	{
    		optionsOpen = 0;
    		optionsPanel.startAnimation(slideOutAnimation);
    		optionsPanel.setVisibility(View.GONE);
    	}
    	
        // Returning false keeps the system from showing an options menu, so only the panel
        // appears.
        return false;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    switch (keyCode) 
	    {
	        case KeyEvent.KEYCODE_BACK:
	            {
	            	if(searchMode==0)
	            	{
	            		finish();
	            	}
	            	else
	            	{
	            		// Leave search mode instead of closing the screen
	            		searchMode = 0;
	            		searchEditText.setText("");
						inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						songListLayout.setVisibility(View.VISIBLE);
						searchPanelLayout.setVisibility(View.GONE);
						// Returning here skips super.onKeyDown, so the default back action does
						// not close the activity while search is open.
						return false;
	            	}
	            }
	            break;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Hides the keyboard so it does not stay up after the screen is left.
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// Each resume returns to the plain list view with search cleared and the keyboard hidden.
		searchMode = 0;
		songListLayout.setVisibility(View.VISIBLE);
		searchPanelLayout.setVisibility(View.GONE);
		
		
		// An empty or missing songsName means no song has been chosen yet, so the now-playing bar
		// is hidden.
		if(playerPreferences.getString("songsName", "").equals(""))
			nowPlayingBar.setVisibility(View.GONE);
		else
		{
			nowPlayingBar.setVisibility(View.VISIBLE);
			nowPlayingTitle.setText(playerPreferences.getString("songsName", ""));
		}
		
		
		try
		{
		if(MediaPlayerService.mediaPlayer!=null)
		{
			if(MediaPlayerService.mediaPlayer.isPlaying())
			{
				
				// If the stored name is not in this album, indexOf gives -1 and set throws; the
				// empty catch then leaves the rows as they were.
				int position = songNames.indexOf(playerPreferences.getString("songsName", ""));
				songItems.set(position, new MusicItem(playerPreferences.getString("songsName", ""), true));
				songListAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			// With no player object, the row of the stored song is shown as not playing.
			int position = songNames.indexOf(playerPreferences.getString("songsName", ""));
			songItems.set(position, new MusicItem(playerPreferences.getString("songsName", ""), false));
			songListAdapter.notifyDataSetChanged();
		}
		}
		catch(Exception e)
		{}
		
		searchEditText.setText("");
		
		
		try
		{
			Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri uri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(playerPreferences.getString("songsIcon", "0")));
			
			// Picasso shows ic_albumart while loading and also when the artwork cannot be loaded.
			com.squareup.picasso.Picasso.with(this).load(uri).placeholder(R.drawable.ic_albumart).error(R.drawable.ic_albumart).into(albumArtImage);
		}
		catch(Exception e)
		{
			com.squareup.picasso.Picasso.with(this).load(R.drawable.album_art_placeholder).placeholder(R.drawable.ic_albumart).error(R.drawable.ic_albumart).into(albumArtImage);
		}
		
		try
		{
			// The button shows pause only while the service player is actually playing; no player,
			// a stopped player or any exception shows play.
			if(MediaPlayerService.mediaPlayer!=null)
			{
				if(MediaPlayerService.mediaPlayer.isPlaying())
				{
					playPauseButton.setImageResource(R.drawable.pause);
				}
				else
					playPauseButton.setImageResource(R.drawable.play);
			}
			else
				playPauseButton.setImageResource(R.drawable.play);
		}
		catch(Exception e)
		{
			playPauseButton.setImageResource(R.drawable.play);
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		try 
		{
			// Paired with reportActivityStop in onStop so analytics sees when this screen is
			// visible.
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
		catch(Exception e)
		{}
	}
	
	@Override
	protected void onStop(){
    	super.onStop();
    	try 
		{
    	com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
		catch(Exception e)
		{}
    }
}
