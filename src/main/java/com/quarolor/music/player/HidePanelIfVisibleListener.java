package com.quarolor.music.player;

import android.view.View;

/**
 * Hides the panel and resets presetPanelShown to 0, but only while presetPanelShown is 1.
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
    if (this.equalizer.presetPanelShown == 1)
    {
      this.equalizer.presetPanel.setVisibility(View.GONE);
      this.equalizer.presetPanelShown = 0;
    }
  }
}
