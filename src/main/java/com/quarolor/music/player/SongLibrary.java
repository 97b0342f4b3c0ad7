/*
 * onCreate opens the app's private preferences and database and creates the five playlist tables.
 * onCreateView then inflates the list, builds the adapter over the shared songItems and starts a
 * LibraryScanTask with the progress bar showing. Almost every field is static, so other classes
 * reach the most recently created instance's views, adapter and context through SongLibrary.
 * onCreate has to run before onCreateView, which the fragment lifecycle ensures.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * All-songs tab. It also holds the song library that every other screen reads: static parallel
 * lists where one index is one song (title, file path, album, artist, album id, media id).
 */
public final class SongLibrary extends Fragment {

	/**
	 * The six lists are parallel: an add or remove has to touch all of them at the same index, or
	 * titles, paths and ids fall out of step.
	 */
	static ArrayList<String> songNames = new ArrayList<String>();
	static ArrayList<String> songPaths = new ArrayList<String>();
	static ArrayList<String> songAlbums = new ArrayList<String>();
	static ArrayList<String> songArtists = new ArrayList<String>();
	static ArrayList<String> songIcons = new ArrayList<String>();
	static ArrayList<String> mediaIds = new ArrayList<String>();

	/**
	 * Backing list handed to the adapter, so callers that change it and notify the adapter change
	 * what the list shows.
	 */
	static List songItems = new ArrayList();
	/**
	 * Replaced each time the view is created, always over the same static songItems list.
	 */
	static SongListAdapter3 songAdapter;

	/**
	 * Shared statically; onCreate makes sure the five tables exist before any view is built.
	 */
	static SQLiteDatabase database;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	static ListView listView;
	static ProgressBar progressBar;
	static Context context;
	TextPopup popupMenu;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Stays null when inflation or setup throws, and the fragment then has no view.
		View view = null;

		try {
			view = inflater.inflate(R.layout.fragment_list, container, false);

			songAdapter = new SongListAdapter3(this, songItems, getActivity());
			listView = (ListView) view.findViewById(R.id.list_view);
			progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
			progressBar.setVisibility(View.VISIBLE);
			// LibraryScanTask's constructor reads context, which onCreate has set.
			new LibraryScanTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}

		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Named preferences in private mode; prefsEditor is made once here and shared through the
		// static field.
		prefs = getActivity().getSharedPreferences("mp3Player", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Creates the database file on first run. The CREATE TABLE IF NOT EXISTS statements below
		// do nothing when the tables already exist, so every onCreate can run them again.
		database = getActivity().openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		// Of the song tables, only mostplayed adds songtime, an integer per song.
		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");
		// Songs of a user playlist are tied to userplaylist only by the playlistname text, not by
		// its id column.
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
	}
}
