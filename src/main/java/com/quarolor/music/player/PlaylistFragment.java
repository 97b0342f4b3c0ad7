/*
 * Fragment for the playlists screen. It opens the app's SQLite database and creates its five
 * tables when absent; on view creation it builds an adapter over the static playlistItems list and
 * starts PlaylistLoadTask. Its list, adapter, list view, context and database are static, so other
 * classes reach them without a fragment reference, and each new view replaces the previous adapter
 * and list view.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistFragment extends android.support.v4.app.Fragment {

	static ArrayList playlistNames;
	static List playlistItems = new ArrayList();
	static PlaylistAdapter2 adapter;
	static ListView listView;
	static Context context;
	static int playlistOpened;
	ArrayList names = new ArrayList();
	ArrayList paths = new ArrayList();
	ArrayList albums = new ArrayList();
	ArrayList artists = new ArrayList();
	ArrayList icons = new ArrayList();
	ArrayList times = new ArrayList();

	TextPopup actionMenu;

	public PlaylistFragment() {
	}

	static SQLiteDatabase database;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.file_browser,
				container, false);

		// Assigning the statics through this replaces them for every caller. The adapter wraps the
		// static list itself, so edits to playlistItems show once the adapter is notified.
		this.adapter = new PlaylistAdapter2(this,
				this.playlistItems, this.getActivity());
		this.listView = (ListView) v.findViewById(R.id.listFiles);

		new PlaylistLoadTask().execute();

		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so the database and its tables exist by the time
		// PlaylistLoadTask starts.
		database = getActivity().openOrCreateDatabase(
				"mp3CutterMerger", Context.MODE_PRIVATE, null);

		database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

		database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");

		database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

		// userplaylistsongs links to playlists only by the name string and copies each song's
		// details into every row.
		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");

		database.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");

		context = getActivity();

	}

}
