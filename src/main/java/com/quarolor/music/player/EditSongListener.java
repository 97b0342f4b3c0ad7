/*
 * Opens Mp3EditorPage on the current song, whose path is read from the songsPath preference. If a
 * media player exists, playback is stopped first.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EditSongListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  EditSongListener(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View v)
  {
    try
    {
      if (MediaPlayerService.mediaPlayer != null)
      {
        // Stopping the service ends playback before the editor opens, and the button switches to
        // the play icon to match.
        Intent serviceIntent = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
        this.equalizer.stopService(serviceIntent);
        EqualizerBass.playPauseButton.setImageResource(R.drawable.play);
      }
      Intent editIntent = new Intent(Intent.ACTION_EDIT, Uri.parse(EqualizerBass.prefs.getString("songsPath", "")));
      // The explicit class name sends ACTION_EDIT to the editor activity in this package instead
      // of letting the system choose a handler.
      editIntent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
      this.equalizer.startActivity(editIntent);
    }
    catch (Exception e)
    {
    }
  }
}
