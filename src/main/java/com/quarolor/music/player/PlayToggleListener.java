package com.quarolor.music.player;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

/**
 * Play/pause on the equalizer screen: it pauses by stopping MediaPlayerService and resumes by
 * starting it again.
 */
final class PlayToggleListener
  implements View.OnClickListener
{
  EqualizerBass equalizer;

  PlayToggleListener(EqualizerBass paramEqualizerBass)
  {
    this.equalizer = paramEqualizerBass;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // Does nothing while "size" is 0 or missing.
      if (EqualizerBass.adPrefs.getInt("size", 0) <= 0)
        return;
      if (MediaPlayerService.mediaPlayer == null)
      {
        if (MainActivity.selectedTab == 1)
        {
          MainActivity.selectedTab = 0;
          Intent localIntent4 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
          this.equalizer.startService(localIntent4);
          EqualizerBass.playPause.setImageResource(R.drawable.pause);
        }
        else
        {
          MainActivity.pendingAction = 0;
          Intent localIntent3 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
          this.equalizer.startService(localIntent3);
          EqualizerBass.playPause.setImageResource(R.drawable.pause);
        }
        // The effects are attached one second later so the service can create mediaPlayer and its
        // equalizer, both of which EqualizerSetupTask reads.
        new Handler().postDelayed(new EqualizerSetupTask(this), 1000L);
        return;
      }
    }
    catch (Exception localException)
    {
      // A failure here returns without reaching the pause and resume logic below.
      return;
    }
    try
    {
      if (MediaPlayerService.mediaPlayer.isPlaying())
      {
        MainActivity.selectedTab = 1;
        // Pausing records flag 1 and the current position in pendingAction before the service is
        // stopped.
        MainActivity.pendingAction = MediaPlayerService.mediaPlayer.getCurrentPosition();
        Intent localIntent2 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
        this.equalizer.stopService(localIntent2);
        EqualizerBass.playPause.setImageResource(R.drawable.play);
      }
      else if (MainActivity.selectedTab == 1)
      {
        MainActivity.selectedTab = 0;
        Intent localIntent1 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
        this.equalizer.startService(localIntent1);
        EqualizerBass.playPause.setImageResource(R.drawable.pause);
      }
      else
      {
        MainActivity.pendingAction = 0;
        Intent localIntent = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
        this.equalizer.startService(localIntent);
        EqualizerBass.playPause.setImageResource(R.drawable.pause);
      }
    }
    catch (Exception localException)
    {
      // If the player throws (for example MediaPlayer's IllegalStateException), it is treated as
      // stopped and the service is started again.
      try
      {
        if (MainActivity.selectedTab == 1)
        {
          MainActivity.selectedTab = 0;
          Intent localIntent6 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
          this.equalizer.startService(localIntent6);
          EqualizerBass.playPause.setImageResource(R.drawable.pause);
        }
        else
        {
          MainActivity.pendingAction = 0;
          Intent localIntent5 = new Intent(this.equalizer.getApplicationContext(), MediaPlayerService.class);
          this.equalizer.startService(localIntent5);
          EqualizerBass.playPause.setImageResource(R.drawable.pause);
        }
      }
      catch (Exception localException1)
      {
      }
    }
  }
}
