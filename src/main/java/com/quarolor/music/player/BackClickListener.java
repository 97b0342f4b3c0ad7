package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Back button handler: closes the activity in MusicPlayer.context, reopens the player, then closes
 * the equalizer.
 */
final class BackClickListener
  implements View.OnClickListener
{

  private EqualizerBass equalizer;

  BackClickListener(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onClick(View paramView)
  {
    try
    {
      ((Activity)MusicPlayer.context).finish();
    }
    catch (Exception localException)
    {
    }
    // The player is restarted only when a current song name is stored.
    if (!EqualizerBass.adPrefs.getString("songsName", "").equals(""))
    {
      Intent localIntent = new Intent(this.equalizer.getApplicationContext(), MusicPlayer.class);
      this.equalizer.startActivity(localIntent);
    }
    this.equalizer.finish();
  }
}
