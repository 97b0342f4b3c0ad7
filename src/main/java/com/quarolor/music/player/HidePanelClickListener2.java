package com.quarolor.music.player;

import android.view.View;

/**
 * Hides the panel and clears presetPanelShown, whatever its current state.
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
    this.equalizer.presetPanel.setVisibility(View.GONE);
    this.equalizer.presetPanelShown = 0;
  }
}
