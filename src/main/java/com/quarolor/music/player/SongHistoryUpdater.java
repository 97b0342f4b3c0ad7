/*
 * Records one play of a song in two tables. The recently played table is read into the player's
 * shared history lists behind the new song, any older entry with the same path is dropped, and the
 * first ten entries are written back. The most played table is then read into the same lists. The
 * song's count is raised, or a new row with count 1 is appended, and every row is written back.
 * Any exception ends the run silently.
 */
package com.quarolor.music.player;

import android.database.Cursor;

/**
 * Updates the recently played and most played tables for a song.
 *
 */
final class SongHistoryUpdater implements Runnable {

	/** MusicPlayer instance. */
	private MusicPlayer player;
	
	private final String path;
	private final String name;
	private final String album;
	private final String artist;
	private final String icon;
	
	SongHistoryUpdater(final MusicPlayer player, final String path,
			final String name, final String album, final String artist,
			final String icon) {
		this.player = player;
		this.path = path;
		this.name = name;
		this.album = album;
		this.artist = artist;
		this.icon = icon;
	}
	
	@Override
	public final void run() { 
		try {
			// this is the code for updation of the Recently Played list
			player.historyNames.clear();
			// These lists are shared player state. They are cleared first so nothing from an
			// earlier run remains.
			player.historyPaths.clear();
			player.historyIcons.clear();
			player.historyArtists.clear();
			player.historyAlbums.clear();
			player.historyPaths.add(this.path);
			player.historyNames.add(this.name);
			player.historyAlbums.add(this.album);
			player.historyArtists.add(this.artist);
			player.historyIcons.add(this.icon);
			final Cursor recentCursor = MusicPlayer.database.rawQuery(
					"SELECT * FROM recentlyplayed;", null);
			if(recentCursor.moveToFirst()) {
				do {
					// Columns 1 to 5 are read as name, path, album, artist and icon.
					player.historyPaths.add(recentCursor.getString(2));
					player.historyNames.add(recentCursor.getString(1));
					player.historyAlbums.add(recentCursor.getString(3));
					player.historyArtists.add(recentCursor.getString(4));
					player.historyIcons.add(recentCursor.getString(5));
				} while(recentCursor.moveToNext());
			}
			recentCursor.close();
			
			// find an older entry of this song, skipping the one just added
			int index;
			// Starts at 1 so the song just placed at index 0 is not matched. Example: stored A,B,C
			// with B played gives B,A,B,C; B is found at 2 and removed, leaving B,A,C.
			for(index = 1; index < player.historyPaths.size()
					&& !((String) player.historyPaths.get(index))
							.equals(this.path); index++) {
			}
			if(index < player.historyPaths.size()) {
				player.historyPaths.remove(index);
				player.historyNames.remove(index);
				player.historyAlbums.remove(index);
				player.historyArtists.remove(index);
				player.historyIcons.remove(index);
			}
			
			// The table is emptied and rewritten from the lists, so row order follows list order.
			MusicPlayer.database.delete("recentlyplayed", null, null);
			int i;
			// Caps the table at ten rows; entries past the tenth are not written.
			for(i = 0; i < player.historyPaths.size() && i < 10; i++) {
				MusicPlayer.database
						.execSQL(
								"INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
								new String[] {
										player.historyNames.get(i)
												.toString(),
										player.historyPaths.get(i)
												.toString(),
										player.historyAlbums.get(i)
												.toString(),
										player.historyArtists.get(i)
												.toString(),
										// Older rows may have no icon stored
										(String) player.historyIcons.get(i) });
			}
			
			// code for most played songs updation
			player.historyNames.clear();
			player.historyPaths.clear();
			player.historyIcons.clear();
			player.historyArtists.clear();
			player.historyAlbums.clear();
			// historyTimes holds play counts as column 6 strings, alongside the five parallel lists.
			player.historyTimes.clear();
			final Cursor mostCursor = MusicPlayer.database.rawQuery(
					"SELECT * FROM mostplayed;", null);
			if(mostCursor.moveToFirst()) {
				do {
					player.historyPaths.add(mostCursor.getString(2));
					player.historyNames.add(mostCursor.getString(1));
					player.historyAlbums.add(mostCursor.getString(3));
					player.historyArtists.add(mostCursor.getString(4));
					player.historyIcons.add(mostCursor.getString(5));
					player.historyTimes.add(mostCursor.getString(6));
				} while(mostCursor.moveToNext());
			}
			mostCursor.close();
			// Matches by name, unlike the recent list, which matches by path.
			for(index = 0; index < player.historyNames.size()
					&& !((String) player.historyNames.get(index))
							.equals(this.name); index++) {
			}
			if(index < player.historyNames.size()) {
				// Example: a stored count of "3" becomes 4.
				final int playCount = Integer.parseInt(player.historyTimes.get(index)
						.toString()) + 1;
				// The new count replaces the old string in historyTimes.
				player.historyTimes.set(index, playCount);
			}
			else {
				player.historyPaths.add(this.path);
				player.historyNames.add(this.name);
				player.historyAlbums.add(this.album);
				player.historyArtists.add(this.artist);
				player.historyIcons.add(this.icon);
				player.historyTimes.add(1);
			}
			
			// All rows are rewritten with no cap, unlike the recent list.
			MusicPlayer.database.delete("mostplayed", null, null);
			for(i = 0; i < player.historyNames.size(); i++) {
				MusicPlayer.database
						.execSQL(
								"INSERT INTO mostplayed(songname,songpath,songalbum,songartist,songicon,songtime) VALUES (?,?,?,?,?,?);",
								new Object[] {
										player.historyNames.get(i),
										player.historyPaths.get(i),
										player.historyAlbums.get(i),
										player.historyArtists.get(i),
										player.historyIcons.get(i),
										player.historyTimes.get(i) });
			}
		} catch (Exception e) {
			// do nothing
		}
	}

}
