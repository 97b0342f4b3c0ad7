/*
 * Draws each waveform capture on the equalizer's waveform view, reached through the
 * EqualizerSetupTask that registered this listener and its toggle; FFT callbacks do nothing.
 */
package com.quarolor.music.player;

import android.media.audiofx.Visualizer;

final class WaveformCaptureListener
  implements Visualizer.OnDataCaptureListener
{
  private EqualizerSetupTask setupTask;

  WaveformCaptureListener(EqualizerSetupTask equalizerSetupTask)
  {
    this.setupTask = equalizerSetupTask;
  }

  public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
  {
  }

  public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate)
  {
    this.setupTask.toggle.equalizer.mVisualizerView.setWaveform(waveform);
  }
}
