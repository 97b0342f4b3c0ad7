package com.quarolor.music.player;

import android.view.View;
import android.widget.Toast;

// On click listener to handle adding and removing of songs
// from the Favourites list saved in database.
final class FavouriteClickListener implements View.OnClickListener {

	private MusicPlayer player;
	
	FavouriteClickListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(final View view) {
		// clicking favourites adds the song in the favourites DB then sets
		// the button toggling images, else if already in favourites button
		// switches back and deletes that song from the favourites DB.
		if(MusicPlayer.isFavourite == false) {
			// add to favourites DB
			MusicPlayer.isFavourite = true;
			// The button state and label flip before the database write, so a failing insert
			// leaves them showing favoured.
			MusicPlayer.favouriteLabel.setText(player.getResources().getString(
					R.string.favourites_del));
			MusicPlayer.favouriteIcon.setImageResource(R.drawable.favoured);
			Toast.makeText(player,
					player.getResources().getString(R.string.fav_added), 200)
					.show();
			// All five values come from the parallel song lists at MusicPlayer.position, which
			// must be a valid index in each.
			MusicPlayer.database
					.execSQL(
							"INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
							new String[] {
									player.songNames.get(MusicPlayer.position)
											.toString(),
									player.songPaths.get(MusicPlayer.position)
											.toString(),
									player.songAlbums.get(MusicPlayer.position)
											.toString(),
									player.songArtists
											.get(MusicPlayer.position)
											.toString(),
									player.songIcons.get(MusicPlayer.position)
											.toString() });
		}
		else {
			// remove from favourites DB
			MusicPlayer.isFavourite = false;
			MusicPlayer.favouriteLabel.setText(player.getResources().getString(
					R.string.favourites));
			MusicPlayer.favouriteIcon.setImageResource(R.drawable.favour);
			// Deletes by name, so every favourite row with that song name is removed.
			MusicPlayer.database.delete(
					"favourites",
					"songname=?",
					new String[] { player.songNames.get(MusicPlayer.position)
							.toString() });
		}
	}

}
