/*
 * Connects the equalizer screen to the audio session of the running MediaPlayerService;
 * PlayToggleListener posts it one second after starting the service. It reads the band count and
 * level range from the service's equalizer, labels up to eight band seek bars and hides the unused
 * rows. It then replaces the bass boost, virtualizer and waveform visualizer with new ones on the
 * player's session. Finally it restores saved band levels and loads presets through the
 * EqualizerBass reached via toggle.
 */
package com.quarolor.music.player;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;

final class EqualizerSetupTask
  implements Runnable
{
  PlayToggleListener toggle;

  EqualizerSetupTask(PlayToggleListener toggle)
  {
    this.toggle = toggle;
  }

  public final void run()
  {
    int i;
    if (MediaPlayerService.equalizer != null)
    {
      MediaPlayerService.equalizer.setEnabled(true);
      this.toggle.equalizer.bandCount = MediaPlayerService.equalizer.getNumberOfBands();
      short[] bandLevelRange = MediaPlayerService.equalizer.getBandLevelRange();
      MediaPlayerService.equalizer.getNumberOfPresets();
      this.toggle.equalizer.minLevel = bandLevelRange[0];
      this.toggle.equalizer.maxLevel = bandLevelRange[1];
      // At most eight bands are shown because the band arrays are indexed 0 to 7; any further
      // device bands get no row.
      for (i = 0; (i < this.toggle.equalizer.bandCount) && (i < 8); i++)
      {
        int centerFreq = MediaPlayerService.equalizer.getCenterFreq((short)i);
        this.toggle.equalizer.bandSeekBars[i].setOnSeekBarChangeListener(this.toggle.equalizer);
        // Center frequencies are in milliHertz. For example, 60000 gives "60Hz", while 14000000
        // reaches the threshold and gives "14KHz".
        if (centerFreq < 999999)
          this.toggle.equalizer.bandLabels[i].setText((centerFreq / 1000) + "Hz");
        else
          this.toggle.equalizer.bandLabels[i].setText((centerFreq / 1000000) + "KHz");
      }
    }
    // When the equalizer is null, bandCount keeps its earlier value, and the rows from that index
    // up to 7 are hidden.
    for (i = this.toggle.equalizer.bandCount; i < 8; i++)
    {
      this.toggle.equalizer.bandLayouts[i].setVisibility(View.GONE);
      this.toggle.equalizer.bandSeekBars[i].setVisibility(View.GONE);
      this.toggle.equalizer.bandLabels[i].setVisibility(View.GONE);
    }
    // The previous bass boost is released before a new one is made, so each run leaves one
    // BassBoost on the session.
    if (this.toggle.equalizer.bassBoost != null)
      this.toggle.equalizer.bassBoost.release();
    // Priority 0 attaches the effect to the current player's session, so mediaPlayer must be
    // non-null when this task runs.
    this.toggle.equalizer.bassBoost = new BassBoost(0, MediaPlayerService.mediaPlayer.getAudioSessionId());
    this.toggle.equalizer.bassBoost.setEnabled(true);
    if (this.toggle.equalizer.bassBoost == null)
    {
      this.toggle.equalizer.bassSeekBar.setVisibility(View.GONE);
      this.toggle.equalizer.bassLabel.setVisibility(View.GONE);
    }
    if (this.toggle.equalizer.mVisualizer != null)
      this.toggle.equalizer.mVisualizer.release();
    this.toggle.equalizer.virtualizer = new Virtualizer(0, MediaPlayerService.mediaPlayer.getAudioSessionId());
    this.toggle.equalizer.virtualizer.setEnabled(true);
    this.toggle.equalizer.mVisualizer = new Visualizer(MediaPlayerService.mediaPlayer.getAudioSessionId());
    this.toggle.equalizer.mVisualizer.setEnabled(false);
    this.toggle.equalizer.mVisualizerView = new WaveformView(this.toggle.equalizer);
    // The height is 50dp converted to pixels, so density 2.0 gives 100 px.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(50.0F * this.toggle.equalizer.getResources().getDisplayMetrics().density));
    this.toggle.equalizer.mVisualizerView.setLayoutParams(layoutParams);
    this.toggle.equalizer.visualizerLayout.removeAllViews();
    this.toggle.equalizer.visualizerLayout.addView(this.toggle.equalizer.mVisualizerView);
    if (this.toggle.equalizer.mVisualizer != null)
    {
      // Index 1 of getCaptureSizeRange is the largest capture size.
      this.toggle.equalizer.mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
      WaveformCaptureListener captureListener = new WaveformCaptureListener(this);
      // Waveform captures arrive at half the maximum rate with FFT capture off, and
      // WaveformCaptureListener draws each one.
      this.toggle.equalizer.mVisualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, true, false);
    }
    this.toggle.equalizer.mVisualizer.setEnabled(true);
    this.toggle.equalizer.restoreLevels();
    this.toggle.equalizer.loadPresets();
  }
}
