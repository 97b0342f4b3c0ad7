/*
 * Toggles the current song's favourite state. It updates the player's static label and icon, shows
 * a toast, and adds or removes the row in the favourites table. The song is the entry at
 * MusicPlayer.position in the player's parallel lists, so those lists must share indexes and hold
 * that position.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.Toast;

final class FavouriteToggleListener implements View.OnClickListener {

	private MusicPlayer player;

	FavouriteToggleListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {

		try {

			// The flag and the UI change before the database call. If a list lookup or the SQL
			// throws, the catch swallows it and the new state stays on screen.
			if (!MusicPlayer.isFavourite) {

				MusicPlayer.isFavourite = true;

				MusicPlayer.favouriteLabel.setText(player.getResources().getString(
						R.string.addtofavourite_text_strings));

				MusicPlayer.favouriteIcon.setImageResource(R.drawable.fav2_xml);

				Toast.makeText(
						player,
						player.getResources().getString(
								R.string.addedtofavourite_strings), 200).show();

				MusicPlayer.database.execSQL(
						"INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
						new String[] { player.songNames.get(MusicPlayer.position).toString(),
								player.songPaths.get(MusicPlayer.position).toString(),
								player.songAlbums.get(MusicPlayer.position).toString(),
								player.songArtists.get(MusicPlayer.position).toString(),
								player.songIcons.get(MusicPlayer.position).toString() });

			} else {

				MusicPlayer.isFavourite = false;

				MusicPlayer.favouriteLabel.setText(player.getResources().getString(
						R.string.removefromfavourite_text_strings));

				MusicPlayer.favouriteIcon.setImageResource(R.drawable.fav_icon_xml);

				// Removal matches on name only, so every favourites row with that songname is
				// deleted.
				MusicPlayer.database.delete("favourites", "songname=?",
						new String[] { player.songNames.get(MusicPlayer.position).toString() });
			}
		} catch (Exception e) {
		}
	}
}
