/*
 * Carries out a confirmed song deletion: it removes the song's MediaStore row and file, then
 * clears the app state that refers to the song. The order is the library lists, the
 * recentlyplayed, mostplayed and favourites tables, the saved current song, the saved queue slots,
 * the now-playing bar and playback, and last the visible song rows. That work runs only when the
 * MediaStore delete reports a row; otherwise a failure message is shown. State is shared through
 * SongLibrary's static lists, database and preferences.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * Used only to reach the adapter's context and host through its parent long-click listener.
	 */
	private SongMenuClickListener2 menuListener;
	/**
	 * The song's name is the key for every lookup below, in the lists, the tables and the
	 * preferences.
	 */
	private final MusicItem song;

	ConfirmDeleteListener(SongMenuClickListener2 menuListener, MusicItem song) {
		this.menuListener = menuListener;
		this.song = song;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			// Starts false, so a player that cannot be queried later leaves every rebuilt row
			// marked as not playing.
			boolean songPlaying = false;

			// Looks the song up by name, so with duplicate names the first entry's index is used.
			// A name not in the list gives -1, the get below throws, and the outer catch ends the
			// method before dismiss.
			int songIndex=SongLibrary.songNames.indexOf(song.getName());
					// Matches MediaStore rows by path. The file on disk is deleted only when a row
					// was.
					int deletedRows = menuListener.parent.adapter.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							"_data=?", new String[]{SongLibrary.songPaths.get(songIndex).toString()});
					File songFile = new File(SongLibrary.songPaths.get(songIndex).toString());
					if (deletedRows > 0) songFile.delete();
					if (deletedRows > 0) {
						Toast.makeText(
								menuListener.parent.adapter.context,
								menuListener.parent.adapter.host.getResources().getQuantityString(
										R.plurals.N_items_deleted, 1,
										1), Toast.LENGTH_SHORT).show();

						// The six lists are parallel, so each one loses the same index to stay
						// aligned.
						SongLibrary.mediaIds.remove(songIndex);
						SongLibrary.songNames.remove(songIndex);
						SongLibrary.songPaths.remove(songIndex);
						SongLibrary.songAlbums.remove(songIndex);
						SongLibrary.songArtists.remove(songIndex);
						SongLibrary.songIcons.remove(songIndex);

							String[] recentArgs = new String[] {song.getName()};
							// Each table is checked for a row with this name before deleting; the
							// delete removes all rows that carry the name.
							Cursor cursor=SongLibrary.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", recentArgs);
							if(cursor.moveToFirst())
							{
								SongLibrary.database.delete("recentlyplayed", "songname=?",new String[]{song.getName()});
							}
							cursor.close();

							String[] mostPlayedArgs = new String[] {song.getName()};
							Cursor mostPlayedCursor=SongLibrary.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", mostPlayedArgs);
							if(mostPlayedCursor.moveToFirst())
							{
								SongLibrary.database.delete("mostplayed", "songname=?",new String[]{song.getName()});
							}
							mostPlayedCursor.close();
							
							
							String[] favouritesArgs = new String[] {song.getName()};
							Cursor favouritesCursor=SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", favouritesArgs);
							if(favouritesCursor.moveToFirst())
							{
								SongLibrary.database.delete("favourites", "songname=?",new String[]{song.getName()});
							}
							favouritesCursor.close();
					
					// Only when the deleted song was the saved current song does a replacement
					// have to be chosen.
					if (SongLibrary.prefs.getString("songsName", "").equals(song.getName())) 
					{
						if (SongLibrary.songNames.size() > 0) 
						{
							// Both conditions together hold only when songIndex < size.
							if ((songIndex<=SongLibrary.songNames.size()) && (SongLibrary.songNames.size()!=songIndex))
							{
								// After the removals, songIndex names the song that followed the
								// deleted one. Example: deleting index 2 of 5 leaves 4 songs, and
								// index 2 is now the old index 3.
								SongLibrary.prefsEditor.putString("songsName", SongLibrary.songNames.get(songIndex).toString()).commit();
								SongLibrary.prefsEditor.putString("songsPath", SongLibrary.songPaths.get(songIndex).toString()).commit();
								SongLibrary.prefsEditor.putString("songsAlbum", SongLibrary.songAlbums.get(songIndex).toString()).commit();
								SongLibrary.prefsEditor.putString("songsArtist", SongLibrary.songArtists.get(songIndex).toString()).commit();
								SongLibrary.prefsEditor.putString("songsIcon", SongLibrary.songIcons.get(songIndex).toString()).commit();
								SongLibrary.prefsEditor.putInt("position", songIndex).commit();
							} 
							else 
							{
								// Reached when the deleted song was the last entry. Example:
								// deleting index 4 of 5 leaves size 4, the check fails, and the
								// first song becomes current.
								SongLibrary.prefsEditor.putString("songsName", SongLibrary.songNames.get(0).toString()).commit();
								SongLibrary.prefsEditor.putString("songsPath", SongLibrary.songPaths.get(0).toString()).commit();
								SongLibrary.prefsEditor.putString("songsAlbum", SongLibrary.songAlbums.get(0).toString()).commit();
								SongLibrary.prefsEditor.putString("songsArtist", SongLibrary.songArtists.get(0).toString()).commit();
								SongLibrary.prefsEditor.putString("songsIcon", SongLibrary.songIcons.get(0).toString()).commit();
								SongLibrary.prefsEditor.putInt("position", 0).commit();
							}
						} 
						else 
						{
							// The library is now empty, so the current song is blanked and
							// position reset to 0.
							SongLibrary.prefsEditor.putString("songsName", "").commit();
							SongLibrary.prefsEditor.putString("songsPath", "").commit();
							SongLibrary.prefsEditor.putString("songsAlbum", "").commit();
							SongLibrary.prefsEditor.putString("songsArtist", "").commit();
							SongLibrary.prefsEditor.putString("songsIcon", "").commit();
							SongLibrary.prefsEditor.putInt("position", 0).commit();
						}
					}
					
					try
					{
					// Each queue slot s whose stored name equals the deleted song's name is
					// blanked.
					for(int s=0 ; s<SongLibrary.prefs.getInt("size", 0) ; s++)
					{
						if(song.getName().equals(SongLibrary.prefs.getString("songname_"+s, "")))
						{
							// Slots are blanked rather than removed, so "size" and the numbering
							// of the other slots stay unchanged; any failure reading them is
							// swallowed by the catch below.
							SongLibrary.prefsEditor.putString("songname_"+s, "").commit();
							SongLibrary.prefsEditor.putString("songpath_"+s, "").commit();
							SongLibrary.prefsEditor.putString("albumnamearray_"+s, "").commit();
							SongLibrary.prefsEditor.putString("artistnamearray_"+s, "").commit();
							SongLibrary.prefsEditor.putString("finalalbumid_"+s, "").commit();
						}
					}
					}
					catch(Exception e){}
					
 					// An empty current name, for example after the library became empty, hides the
 					// now-playing bar.
 					if (SongLibrary.prefs.getString("songsName", "").equals("")) 
					{
						MainActivity.nowPlayingLayout.setVisibility(View.GONE);
					} 
					else 
					{
						MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
						MainActivity.nowPlayingTitle.setText(SongLibrary.prefs.getString("songsName", ""));
					}
					
 					// Playback is stopped only when the player exists and is playing, and the
 					// play/pause button is reset to its play image.
 					if(MediaPlayerService.mediaPlayer!=null){
 					if(MediaPlayerService.mediaPlayer.isPlaying()){
							menuListener.parent.adapter.context.stopService(new Intent(menuListener.parent.adapter.context, MediaPlayerService.class));
 						MainActivity.playPauseButton.setImageResource(R.drawable.play_button);
 					}}
					
					// songItems is rebuilt from songNames so the visible rows match the lists
					// after the removal.
					SongLibrary.songItems.clear();

					try
					{
					// A null mediaPlayer throws here and leaves songPlaying false.
					if(MediaPlayerService.mediaPlayer.isPlaying()){
						songPlaying=true;}
					}catch(Exception e){songPlaying=false;}
					
					// A row is marked playing only when the player reports playing and its name
					// equals the saved current name; example, with songsName "B" and the player
					// playing, names A, B, C give rows false, true, false.
					for (int i = 0; i < SongLibrary.songNames.size(); ++i) 
					{
						if(songPlaying){
							if (SongLibrary.prefs.getString("songsName", "").equals(SongLibrary.songNames.get(i).toString()))
								SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), true));
						else SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), false));}
						else SongLibrary.songItems.add(new MusicItem(SongLibrary.songNames.get(i).toString(), false));
						}
					// Redraws the list from the rebuilt songItems.
					SongLibrary.songAdapter.notifyDataSetChanged();
					} 
					else 
					{
						// No MediaStore row matched the path, so the file was left on disk and no
						// app state was changed.
						Toast.makeText(menuListener.parent.adapter.context, menuListener.parent.adapter.host.getResources().getString(R.string.could_not_delete), Toast.LENGTH_SHORT).show();
					}

			// Reached after either outcome, but skipped when an exception jumps to the outer
			// catch.
			dialog.dismiss();
		}
		catch(Exception e ){
		}
	}
}
