/*
 * Handles a tap that opens the song editor. It closes the overflow menu if it is open and stops
 * MediaPlayerService when a player exists. It then starts Mp3EditorPage with an edit intent for
 * the saved song path.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

final class EditSongListener2 implements View.OnClickListener {
    private MusicPlayer player;

    EditSongListener2(MusicPlayer musicPlayer){
        player = musicPlayer;
    }
    @Override
    public final void onClick(View v) {
        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }

        // Playback is stopped before the editor opens, and the play icon is set so the button
        // matches the stopped state.
        if (MediaPlayerService.mediaPlayer != null) {
            player.stopService(new Intent(player.getApplicationContext(),
                    MediaPlayerService.class));
            MusicPlayer.playPauseButton.setImageResource(R.drawable.play);
        }
        Intent editor = new Intent(
                android.content.Intent.ACTION_EDIT,
                Uri.parse(player.prefs.getString("songsPath", "")));

        editor.setClassName("com.quarolor.music.player",
                "com.quarolor.music.player.Mp3EditorPage");
        player.startActivity(editor);
    }
}
