/*
 * Passes each waveform capture from a Visualizer to the EqualizerBass waveform view; FFT captures
 * are ignored. mVisualizerView is read on every call, so a replaced view gets the later captures.
 */
package com.quarolor.music.player;

import android.media.audiofx.Visualizer;

final class EqualizerWaveformListener
  implements Visualizer.OnDataCaptureListener
{
  private EqualizerBass equalizer;

  EqualizerWaveformListener(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
  {
  }

  public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate)
  {
    this.equalizer.mVisualizerView.setWaveform(waveform);
  }
}
