/*
 * Leaves the equalizer screen. It finishes the activity held in MusicPlayer.context, reopens
 * MusicPlayer when a song name is stored in prefs, and then finishes the equalizer.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{

  private EqualizerBass equalizer;

  BackClickListener(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View v)
  {
    // Any exception from the cast or the finish call is ignored, so the steps below still run.
    try
    {
      ((Activity)MusicPlayer.context).finish();
    }
    catch (Exception e)
    {
    }
    if (!EqualizerBass.prefs.getString("songsName", "").equals(""))
    {
      Intent intent = new Intent(this.equalizer.getApplicationContext(), MusicPlayer.class);
      this.equalizer.startActivity(intent);
    }
    this.equalizer.finish();
  }
}
