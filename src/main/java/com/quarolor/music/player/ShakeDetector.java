package com.quarolor.music.player;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Sensor event listener for detecting when the user shakes the phone */
final class ShakeDetector implements SensorEventListener
{
    /**
     * Create a new shake detector
     */
    ShakeDetector() {}
	
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {}
	
    @Override
    public final void onSensorChanged(final SensorEvent event)
    {
        // Get accelerometer x, y, and z
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        
        // Update shake values
        MediaPlayerService.accelMagnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // lastAccelMagnitude holds the previous magnitude, so delta is the change since the last sample.
        final float delta = MediaPlayerService.accelMagnitude - MediaPlayerService.lastAccelMagnitude;
        MediaPlayerService.lastAccelMagnitude = MediaPlayerService.accelMagnitude;
        // A decaying sum: each sample adds its delta and keeps 90% of the old total. Deltas of 3
        // and 3 starting from 0 give 3, then 5.7.
        MediaPlayerService.shakeForce = delta + MediaPlayerService.shakeForce*0.9f;
        
        // Play next / previous track when the user shakes the phone
        if (MediaPlayerService.shakeForce > (MediaPlayerService.prefs.getFloat("forceVal",6.0f) - 0.4))
        {
            final long currentTime = System.currentTimeMillis();
            final long lastUpdate = MediaPlayerService.lastUpdate;
			
            // Allows at most one trigger per 2500 ms. lastUpdate only moves when a trigger fires.
            if (currentTime - lastUpdate > 2500)
            {
                MediaPlayerService.lastUpdate = currentTime;

                // Play next / previous song
                if (MediaPlayerService.prefs.getString("shakeAction", "Next Song").equals("Next Song"))
                {
                    // The service is stopped before it is started again. A failed stop is only
                    // logged, and the start still runs.
                    try
                    {
                        MediaPlayerService.context.stopService(new Intent(MediaPlayerService.context, NextMusicService.class));
                    }

                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }

                    MediaPlayerService.context.startService(new Intent(MediaPlayerService.context, NextMusicService.class));
                }

                else
                {
                    try
                    {
                        MediaPlayerService.context.stopService(new Intent(MediaPlayerService.context, BackMusicService.class));
                    }

                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }

                    MediaPlayerService.context.startService(new Intent(MediaPlayerService.context, BackMusicService.class));
                }
            }
        }
    }
}
