package com.quarolor.music.player;

import android.media.audiofx.Visualizer;

/**
 * Same role as WaveformCaptureListener, but holds EqualizerBass directly; only waveform data is
 * used.
 */
final class EqualizerWaveformListener
  implements Visualizer.OnDataCaptureListener
{
  private EqualizerBass equalizer;

  EqualizerWaveformListener(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onFftDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
  }

  public final void onWaveFormDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
    this.equalizer.mVisualizerView.setWaveform(paramArrayOfByte);
  }
}
