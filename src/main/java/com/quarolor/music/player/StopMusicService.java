/*
 * Service that shuts playback down when started: it stops MediaPlayerService, switches the
 * play/pause buttons of four screens to their play icon, stops three control services, then stops
 * itself. Each step after the first sits in its own try, so one failure, such as a null static
 * button whose screen was never created, skips only that step.
 */
package com.quarolor.music.player;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class StopMusicService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		SharedPreferences prefs = getSharedPreferences("mp3Player", MODE_PRIVATE);
		stopService(new Intent(this.getApplicationContext(),
				MediaPlayerService.class));
		try {
			MusicPlayer.playPauseButton
					.setImageResource(R.drawable.btn_playback_play_clipped);
		} catch (Exception e) {
		}
		try {
			MainActivity.playPauseButton
					.setImageResource(R.drawable.img_tb_ic_play);
		} catch (Exception e) {
		}
		try {
			InnerSongsDisplay.playPauseButton
					.setImageResource(R.drawable.img_tb_ic_play);
		} catch (Exception e) {
		}
		try {
			InnerSongsDisplayPlaylist.playPauseButton
					.setImageResource(R.drawable.img_tb_ic_play);
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, BackMusicService.class));
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, NextMusicService.class));
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, PlayMusicPauseMusicService.class));
		} catch (Exception e) {
		}
		// All work is done in onStart, so the service ends right after one start.
		this.stopSelf();
	}
}
