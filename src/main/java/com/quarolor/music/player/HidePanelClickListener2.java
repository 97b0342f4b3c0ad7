package com.quarolor.music.player;

import android.view.View;

/**
 * Hides the panel and clears Series, whatever its current state.
 */
final class HidePanelClickListener2
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  HidePanelClickListener2(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View view)
  {
    this.equalizer.erow.setVisibility(View.GONE);
    this.equalizer.Series = 0;
  }
}
