/*
 * Hosts the album list and holds, in static fields, the state shared by AlbumLoadTask,
 * AlbumAdapter and the album menu listeners. onCreate stores the activity as context and opens the
 * app database, creating the favourites, recentlyplayed and mostplayed tables if they are absent.
 * onCreateView then inflates the list layout, builds the adapter over albumItems, shows the
 * progress bar and starts AlbumLoadTask. This order matters because the task reads context when it
 * is constructed.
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

public final class AlbumsFragment extends android.support.v4.app.Fragment
{
  /**
   * Album ids, index-aligned with albumNames; a new list is created in onCreateView.
   */
  static ArrayList<String> albumIds;
  static ListView listView;
  static ProgressBar progressBar;
  static SQLiteDatabase database;
  static Context context;
  static AlbumAdapter adapter;
  /**
   * These lists are refilled by the album menu actions.
   */
  static ArrayList songPaths = new ArrayList();
  static ArrayList songIcons = new ArrayList();
  static ArrayList songArtists = new ArrayList();
  static ArrayList songAlbums = new ArrayList();
  static ArrayList songIndexes = new ArrayList();
  static ArrayList songNames = new ArrayList();

  static ArrayList<String> albumNames = new ArrayList();
  /**
   * Row items for the list, two albums per item; this same list object backs the adapter.
   */
  static List albumItems = new ArrayList();
  /**
   * The latest album popup, set by the album click listeners.
   */
  TextPopup popupMenu;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = null;
    try
    {
      view = inflater.inflate(R.layout.fragment_list, container, false);
      // A fresh id list is made each time the view is built, while albumNames is kept and cleared
      // by the task instead.
      albumIds = new ArrayList();
      adapter = new AlbumAdapter(this, albumItems, getActivity());
      listView = (ListView)view.findViewById(R.id.list_view);
      progressBar = (ProgressBar)view.findViewById(R.id.list_progress);
      progressBar.setVisibility(View.VISIBLE);
      new AlbumLoadTask().execute(new Object[0]);
      return view;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // If any step fails, the fragment returns no view (null).
      view = null;
    }
    return view;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getActivity();
    // The database is opened by name in private mode and created if it does not exist.
    database = getActivity().openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
    database.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
    database.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
    // Only mostplayed has the extra songtime column; otherwise the three tables share one layout.
    database.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
  }
}
