package com.quarolor.music.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields let other classes reach the list without an instance. Each call to onCreateView(...) replaces
 * the static lists, so older references go stale.
 */
public final class SongListFragment2 extends android.support.v4.app.Fragment
{
  TextPopup actionPopup;
  static ArrayList folderNames;
  static ArrayList folderFileNames;
  static ArrayList folderSongCounts;
  static ListView listView;
  static SongListAdapter2 adapter;
  ArrayList songNames = new ArrayList();
  ArrayList albumIds = new ArrayList();
  ArrayList songArtists = new ArrayList();
  ArrayList songAlbums = new ArrayList();
  ArrayList songIndexes = new ArrayList();
  ArrayList songPaths = new ArrayList();
  /**
   * items is created once and shared with every adapter, so it outlives view recreation, unlike
   * the lists rebuilt in onCreateView(...).
   */
  static List items = new ArrayList();
  static ProgressBar progressBar;
  static Context context;

  public SongListFragment2()
  {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_list, container, false);
    folderNames = new ArrayList();
    folderFileNames = new ArrayList();
    folderSongCounts = new ArrayList();
    adapter = new SongListAdapter2(this, items, getActivity());
    listView = (ListView)view.findViewById(R.id.list_view);
    progressBar = (ProgressBar)view.findViewById(R.id.list_progress);
    // The progress bar is shown on every view creation.
    progressBar.setVisibility(View.VISIBLE);
    new FolderScanTask().execute(new Object[0]);
    return view;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Holds the result of getActivity() from the most recent call.
    context = getActivity();
  }
}
