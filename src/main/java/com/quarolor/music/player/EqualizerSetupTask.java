package com.quarolor.music.player;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.view.ViewGroup;

/**
 * Runs after the service starts. It enables the equalizer, labels and hides band rows, and
 * attaches bass boost, virtualizer and visualizer to the player's audio session.
 */
final class EqualizerSetupTask
  implements Runnable
{
  PlayToggleListener toggle;

  EqualizerSetupTask(PlayToggleListener paramPlayToggleListener)
  {
    this.toggle = paramPlayToggleListener;
  }

  public final void run()
  {
    int i;
    if (MediaPlayerService.equalizer != null)
    {
      MediaPlayerService.equalizer.setEnabled(true);
      this.toggle.equalizer.bandCount = MediaPlayerService.equalizer.getNumberOfBands();
      short[] arrayOfShort = MediaPlayerService.equalizer.getBandLevelRange();
      MediaPlayerService.equalizer.getNumberOfPresets();
      this.toggle.equalizer.minLevel = arrayOfShort[0];
      this.toggle.equalizer.maxLevel = arrayOfShort[1];
      // The screen has eight band rows, so at most eight bands are labelled.
      for (i = 0; (i < this.toggle.equalizer.bandCount) && (i < 8); i++)
      {
        int j = MediaPlayerService.equalizer.getCenterFreq((short)i);
        this.toggle.equalizer.bandSeekBars[i].setOnSeekBarChangeListener(this.toggle.equalizer);
        // getCenterFreq is in milliHertz: 230000 gives "230Hz", and 3600000 gives "3KHz" because
        // integer division drops the fraction.
        if (j < 999999)
          this.toggle.equalizer.bandLabels[i].setText(String.valueOf(j / 1000) + "Hz");
        else
          this.toggle.equalizer.bandLabels[i].setText(String.valueOf(j / 1000000) + "KHz");
      }
    }
    // Hides rows bandCount..7. When the equalizer is null, bandCount keeps its earlier value.
    for (i = this.toggle.equalizer.bandCount; i < 8; i++)
    {
      this.toggle.equalizer.bandLayouts[i].setVisibility(8);
      this.toggle.equalizer.bandSeekBars[i].setVisibility(8);
      this.toggle.equalizer.bandLabels[i].setVisibility(8);
    }
    if (this.toggle.equalizer.bassBoost != null)
      this.toggle.equalizer.bassBoost.release();
    // MediaPlayerService.mediaPlayer must be set by now; the one-second delay before this task
    // allows for that.
    this.toggle.equalizer.bassBoost = new BassBoost(0, MediaPlayerService.mediaPlayer.getAudioSessionId());
    this.toggle.equalizer.bassBoost.setEnabled(true);
    if (this.toggle.equalizer.bassBoost == null)
    {
      this.toggle.equalizer.bassSeekBar.setVisibility(8);
      this.toggle.equalizer.bassLabel.setVisibility(8);
    }
    if (this.toggle.equalizer.mVisualizer != null)
      this.toggle.equalizer.mVisualizer.release();
    this.toggle.equalizer.virtualizer = new Virtualizer(0, MediaPlayerService.mediaPlayer.getAudioSessionId());
    this.toggle.equalizer.virtualizer.setEnabled(true);
    this.toggle.equalizer.mVisualizer = new Visualizer(MediaPlayerService.mediaPlayer.getAudioSessionId());
    // The Visualizer stays disabled while its capture size and listener are set, since
    // setCaptureSize is rejected while it is enabled.
    this.toggle.equalizer.mVisualizer.setEnabled(false);
    this.toggle.equalizer.mVisualizerView = new WaveformView(this.toggle.equalizer);
    // The height is 50dp converted to pixels, so density 2.0 gives 100 px; -1 is MATCH_PARENT.
    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, (int)(50.0F * this.toggle.equalizer.getResources().getDisplayMetrics().density));
    this.toggle.equalizer.mVisualizerView.setLayoutParams(localLayoutParams);
    this.toggle.equalizer.VisLayout.removeAllViews();
    this.toggle.equalizer.VisLayout.addView(this.toggle.equalizer.mVisualizerView);
    if (this.toggle.equalizer.mVisualizer != null)
    {
      this.toggle.equalizer.mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
      WaveformCaptureListener localWaveformCaptureListener = new WaveformCaptureListener(this);
      // Capture runs at half the maximum rate, for waveform data only, with FFT off.
      this.toggle.equalizer.mVisualizer.setDataCaptureListener(localWaveformCaptureListener, Visualizer.getMaxCaptureRate() / 2, true, false);
    }
    this.toggle.equalizer.mVisualizer.setEnabled(true);
    this.toggle.equalizer.restoreLevels();
    this.toggle.equalizer.loadPresets();
  }
}
