/*
 * Fragment showing the genre list. onCreate saves the activity as the static context. onCreateView
 * inflates the layout, wraps genreItems in a GenreAdapter, opens the local database and ensures
 * three song tables exist, then shows the progress bar and starts a GenreLoadTask. All list state
 * is static, so GenreLoadTask, GenreAdapter and GenrePlayListener reach it through the class. The
 * load task's constructor reads context, which works because the fragment lifecycle calls onCreate
 * before onCreateView.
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

public final class SongsFragment extends android.support.v4.app.Fragment {
    static GenreAdapter adapter;
    private static GenreLoadTask loadTask;
    /**
     * genreNames and genreIds are index-aligned: position k holds one genre's name and its
     * MediaStore id, both as strings.
     */
    static ArrayList genreNames;
    static ArrayList genreIds;
    /**
     * Member audio ids of the genre most recently chosen for play-all.
     */
    static ArrayList memberIds;
    /**
     * songNames through paths are parallel lists refilled on each play-all; index k in each
     * belongs to the same song.
     */
    static ArrayList songNames;
    static ArrayList albumIds;
    static ArrayList artists;
    static ArrayList albums;
    static ArrayList trackIndices;
    static ArrayList paths;
    static ProgressBar progressBar;
    static ListView listView;
    /**
     * Backing list of the adapter; GenreLoadTask fills it with one MusicItem per genre name.
     */
    static List genreItems;
    static Context context;
    private static SQLiteDatabase database;
    /**
     * Popup set by GenreLongClickListener and replaced on each long press.
     */
    TextPopup actionMenu;

    static {
        SongsFragment.genreNames = new ArrayList();
        SongsFragment.genreIds = new ArrayList();
        SongsFragment.memberIds = new ArrayList();
        SongsFragment.songNames = new ArrayList();
        SongsFragment.albumIds = new ArrayList();
        SongsFragment.artists = new ArrayList();
        SongsFragment.albums = new ArrayList();
        SongsFragment.trackIndices = new ArrayList();
        SongsFragment.paths = new ArrayList();
        SongsFragment.genreItems = new ArrayList();
    }

    public SongsFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        SongsFragment.adapter = new GenreAdapter(this, SongsFragment.genreItems, this.getActivity());
        SongsFragment.listView = (ListView) view.findViewById(R.id.songdisplay);
        // MODE_PRIVATE keeps the database private. CREATE TABLE IF NOT EXISTS leaves existing tables
        // and rows untouched, so these statements can run on every view creation. Only mostplayed
        // has the songtime column.
        SongsFragment.database = this.getActivity().openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
        SongsFragment.database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
        SongsFragment.database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
        SongsFragment.database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
        SongsFragment.progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
        SongsFragment.progressBar.setVisibility(View.VISIBLE);
        SongsFragment.loadTask = new GenreLoadTask();
        // execute runs doInBackground on a worker thread; the returned view shows the progress bar
        // until onPostExecute hides it and attaches the list.
        SongsFragment.loadTask.execute();
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SongsFragment.context = this.getActivity();
    }
}
