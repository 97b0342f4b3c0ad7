package com.quarolor.music.player;

import android.view.View;

/**
 * Closes the equalizer screen and leaves playback as it is.
 */
final class CloseClickListener2
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  CloseClickListener2(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onClick(View paramView)
  {
    this.equalizer.finish();
  }
}
