package com.quarolor.music.player;

import android.view.View;

/**
 * Hides the panel and resets Series to 0, but only while Series is 1.
 */
final class HidePanelIfVisibleListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  HidePanelIfVisibleListener(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View view)
  {
    if (this.equalizer.Series == 1)
    {
      this.equalizer.erow.setVisibility(View.GONE);
      this.equalizer.Series = 0;
    }
  }
}
