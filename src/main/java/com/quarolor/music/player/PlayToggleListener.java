/*
 * Toggles playback from the equalizer screen by starting or stopping MediaPlayerService and
 * swapping the play and pause icons. Shared static state carries a pause:
 * MainActivity.playbackPaused marks a paused song and MainActivity.pausedPosition holds the
 * position, with 0 meaning the start. Nothing happens when the stored queue size is 0 or less.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

final class PlayToggleListener
  implements View.OnClickListener
{
  EqualizerBass equalizer;

  PlayToggleListener(EqualizerBass equalizer)
  {
    this.equalizer = equalizer;
  }

  public final void onClick(View v)
  {
    try
    {
      if (EqualizerBass.prefs.getInt("size", 0) <= 0)
        return;
      // With no player yet, the service is started and EqualizerSetupTask is posted one second
      // later to attach effects to the new player's session.
      if (MediaPlayerService.mediaPlayer == null)
      {
        // A pending pause keeps pausedPosition as it was recorded; otherwise pausedPosition is set
        // to 0.
        if (MainActivity.playbackPaused == 1)
        {
          MainActivity.playbackPaused = 0;
          this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
          EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
        }
        else
        {
          MainActivity.pausedPosition = 0;
          this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
          EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
        }
        // The Handler is bound to the calling thread, which for a click is the UI thread, so the
        // task runs there.
        new Handler().postDelayed(new EqualizerSetupTask(this), 1000L);
        return;
      }
    }
    catch (Exception e)
    {
      return;
    }
    try
    {
      // When a player already exists, the effects are not rebuilt; only the playback state and the
      // icon change.
      if (MediaPlayerService.mediaPlayer.isPlaying())
      {
        MainActivity.playbackPaused = 1;
        // Pausing records flag 1 and the current position in pausedPosition before the service is
        // stopped.
        MainActivity.pausedPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
        this.equalizer.stopService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
        EqualizerBass.playPauseButton.setImageResource(R.drawable.play);
      }
      else if (MainActivity.playbackPaused == 1)
      {
        MainActivity.playbackPaused = 0;
        this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
        EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
      }
      else
      {
        MainActivity.pausedPosition = 0;
        this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
        EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
      }
    }
    catch (Exception e)
    {
      // If reading the player's state throws, the service is started as though nothing were
      // playing, with the same paused-flag rule.
      try
      {
        if (MainActivity.playbackPaused == 1)
        {
          MainActivity.playbackPaused = 0;
          this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
          EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
        }
        else
        {
          MainActivity.pausedPosition = 0;
          this.equalizer.startService(new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class));
          EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);
        }
      }
      catch (Exception ignored)
      {
      }
    }
  }
}
