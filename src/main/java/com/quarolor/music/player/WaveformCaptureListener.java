package com.quarolor.music.player;

import android.media.audiofx.Visualizer;

/**
 * Passes waveform bytes to the equalizer's view; FFT capture is not requested, so onFftDataCapture
 * stays empty.
 */
final class WaveformCaptureListener
  implements Visualizer.OnDataCaptureListener
{
  private EqualizerSetupTask setupTask;

  WaveformCaptureListener(EqualizerSetupTask paramEqualizerSetupTask)
  {
    this.setupTask = paramEqualizerSetupTask;
  }

  public final void onFftDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
  }

  public final void onWaveFormDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
    this.setupTask.toggle.equalizer.mVisualizerView.setWaveform(paramArrayOfByte);
  }
}
