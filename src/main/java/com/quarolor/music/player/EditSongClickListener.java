/*
 * Opens the song editor. It hides the menu if it is open, stops the playback service when a
 * MediaPlayer exists, then starts Mp3EditorPage with an edit intent for the stored song path.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// On click listener for the edit option of the current song.
	// Uses Android intent to process the song path.
	final class EditSongClickListener implements View.OnClickListener {
		
		private MusicPlayer player;
		
		EditSongClickListener(MusicPlayer player) {
			this.player = player;
		}
		
		@Override
		public final void onClick(final View view) {
			if(player.menuVisible == 1) {
				player.menuVisible = 0;
				player.menuLayout.setVisibility(View.GONE);
			}
			
			if(MediaPlayerService.mediaPlayer != null) {
				player.stopService(new Intent(player.getApplicationContext(),
						MediaPlayerService.class));
				// Shows the play icon because playback was just stopped.
				MusicPlayer.playPauseButton
						.setImageResource(R.drawable.player_play);
			}
			Uri songData = Uri.parse(player.prefs.getString("songsPath", ""));
			Intent intent = new Intent(Intent.ACTION_EDIT, songData);
			// The explicit class name sends the intent straight to that activity instead of
			// resolving it by action.
			intent.setClassName("com.quarolor.music.player",
					"com.quarolor.music.player.Mp3EditorPage");
			player.startActivity(intent);
		}
		
	}
