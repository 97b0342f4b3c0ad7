/*
 * Finishes the EqualizerBass activity it holds when its view is clicked, and does nothing else.
 */
package com.quarolor.music.player;

import android.view.View;

final class CloseClickListener2
  implements View.OnClickListener
{
  private EqualizerBass equalizer;

  CloseClickListener2(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View v)
  {
    this.equalizer.finish();
  }
}
