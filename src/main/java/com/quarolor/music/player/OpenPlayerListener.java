/*
 * Opens the MusicPlayer activity for a tapped song. It first records tab 0 as the last tab, stops
 * a running MediaPlayerService and clears the playing mark on the saved song's row. It also hides
 * the search keyboard, then parcels all of SongLibrary's lists with the tapped song's position.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenPlayerListener implements android.view.View.OnClickListener
{
	private final MusicItem songItem;
	private SongListAdapter3 adapter;

	OpenPlayerListener(SongListAdapter3 listAdapter, MusicItem songItem)
	{
		adapter = listAdapter;
		this.songItem = songItem;
	}

	public final void onClick(View view)
	{
		try {
			// If even this fails, nothing else runs.
			MainActivity.lastTab = 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		    return;			
		}
		    
		try { 
			if (MediaPlayerService.mediaPlayer != null) {            
				adapter.host.getActivity().stopService(new Intent(adapter.host.getActivity(), MediaPlayerService.class));
				int index = SongLibrary.songNames.indexOf(SongLibrary.prefs.getString("songsName", ""));
				// A saved name that is not in songNames (a song from a playlist) has no row to mark.
				if (index >= 0)
					SongLibrary.songItems.set(index, new MusicItem(SongLibrary.prefs.getString("songsName", ""), false));   
			} 
			
		MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0); 	   
                      
			Intent intent = new Intent(adapter.host.getActivity(), MusicPlayer.class);  
			// Found by name: with repeated titles the first is used, and a name not in the list
			// gives -1.
			int songIndex = SongLibrary.songNames.indexOf(songItem.getName());

			PlaylistParcel parce = new PlaylistParcel(SongLibrary.songNames, SongLibrary.songPaths, SongLibrary.songAlbums, SongLibrary.songArtists, SongLibrary.songIcons, songIndex);
			intent.putExtra("parce", parce);

			adapter.host.startActivity(intent);
			
		} catch (Exception e) {
		    return;
		}
	}
}
