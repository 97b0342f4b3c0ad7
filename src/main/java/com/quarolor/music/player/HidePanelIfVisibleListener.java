package com.quarolor.music.player;

import android.view.View;

/**
 * Hides the panel and resets Series to 0, but only while Series is 1.
 */
final class HidePanelIfVisibleListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  HidePanelIfVisibleListener(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onClick(View paramView)
  {
    if (this.equalizer.Series == 1)
    {
      this.equalizer.erow.setVisibility(View.GONE);
      this.equalizer.Series = 0;
    }
  }
}
