package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Stops playback first, then opens the editor with the stored song path as its data URI.
 */
final class EditSongListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  EditSongListener(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onClick(View paramView)
  {
    try
    {
      if (MediaPlayerService.mediaPlayer != null)
      {
        Intent localIntent2 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
        this.equalizer.stopService(localIntent2);
        EqualizerBass.playPause.setImageResource(R.drawable.play);
      }
      Intent localIntent1 = new Intent("android.intent.action.EDIT", Uri.parse(EqualizerBass.adPrefs.getString("songsPath", "")));
      // The explicit class name sends the intent to this app's Mp3EditorPage, with no chooser.
      localIntent1.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
      this.equalizer.startActivity(localIntent1);
    }
    catch (Exception localException)
    {
    }
  }
}
