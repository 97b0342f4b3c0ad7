/*
 * Hosts the artist list and keeps shared state in static fields that LoadArtistsTask reads and
 * writes. onCreate stores the activity as appContext and makes sure the favourites, recentlyplayed
 * and mostplayed tables exist. onCreateView inflates the layout, builds the ArtistAdapter over the
 * shared artistItems list and shows the progress bar, which LoadArtistsTask later hides.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public final class SongListFragment extends android.support.v4.app.Fragment  {

	TextPopup actionMenu;
	static ListView artistListView ;
	static ArrayList songPaths = new ArrayList();
	static ArtistAdapter artistAdapter;
	static ArrayList songIcons = new ArrayList();
	static ArrayList songArtists = new ArrayList();
	static ArrayList songAlbums=new ArrayList();
	static ArrayList songIndexes=new ArrayList();
	static ArrayList songNames=new ArrayList();

    static ArrayList artistNames=new ArrayList();
    
	static SQLiteDatabase database;

	static ProgressBar progressBar;
	static Context appContext;

	/**
	 * One list shared by the adapter and LoadArtistsTask. It is emptied and refilled in place
	 * rather than replaced, so the adapter keeps seeing it.
	 */
	static List artistItems = new ArrayList();
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=null;

		try{
			view=inflater.inflate(R.layout.ad_song_listing, container, false);

			// A new adapter is made with each view, but always over the same static list.
			artistAdapter=new ArtistAdapter(this, artistItems,this.getActivity());
			artistListView = (ListView)view.findViewById(R.id.songlist);
			progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
		   }catch(Exception e){
			
			e.printStackTrace();
			// On any failure the fragment returns no view.
			view=null;
		}
		
		return view;
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext=this.getActivity();
		// The database is opened on every onCreate; CREATE TABLE IF NOT EXISTS leaves existing
		// tables and rows untouched on repeat runs.
		database = this.getActivity().openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		// Only mostplayed has the extra songtime column.
		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
		

	}
	

}
