/*
 * Turns media button broadcasts into starts of the player's services. registerMediaButton makes
 * this class the media button receiver, builds a RemoteControlClient around a broadcast
 * PendingIntent aimed at that same receiver, and requests music audio focus. onReceive then
 * handles each key on key-down, starting NextMusicService, PlayMusicPauseMusicService or
 * BackMusicService, but only while the phone's call state is idle. State is kept in static fields,
 * so the double-press timing and the registered client survive across broadcasts.
 */
package com.quarolor.music.player;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

public class LockScreenActivity extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * Uptime of the last play/pause key-down, static so the value carries from one broadcast to
	 * the next.
	 */
	private static long lastMediaButtonTime = 0;
	private static int callState = -1;
	/**
	 * Set by registerMediaButton; null until it has run.
	 */
	public static RemoteControlClient remoteControlClient;

	public static void registerMediaButton(Context context) {
		context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			ComponentName eventReceiver = new ComponentName(context.getPackageName(), LockScreenActivity.class.getName());
			am.registerMediaButtonEventReceiver(eventReceiver);
			Intent buttonIntent = new Intent(android.content.Intent.ACTION_MEDIA_BUTTON);   
			buttonIntent.setComponent(eventReceiver);			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
			remoteControlClient = new RemoteControlClient(pendingIntent);            
			// These flags list which transport buttons the client advertises.
			remoteControlClient.setTransportControlFlags(
					RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_REWIND |
					RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP |
					RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_NEXT );        
			am.registerRemoteControlClient(remoteControlClient);                      
			// The listener passed is null, so no callback is told of later focus changes.
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	public static void unregisterMediaButton(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			ComponentName eventReceiver = new ComponentName(context.getPackageName(), LockScreenActivity.class.getName());
			// Only the media button receiver is unregistered here.
			am.unregisterMediaButtonEventReceiver(eventReceiver);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String intentAction = intent.getAction();
			if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction) ) {
				boolean handled = false;
				KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				if (keyEvent != null) {
					// The call state is read afresh for every key: 0 means idle, 1 means any other
					// state.
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					callState = ( telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE ) ? 0 : 1;
					boolean callActive = (callState == 1);
					// During a ringing or active call no key is handled, so handled stays false
					// and the broadcast is not aborted.
					if (!callActive) {
						int action = keyEvent.getAction();
						switch (keyEvent.getKeyCode()) { 
						case KeyEvent.KEYCODE_HEADSETHOOK:
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:	
							if (action == KeyEvent.ACTION_DOWN) {
								long clockTime = SystemClock.uptimeMillis();
								// A second press within 400 ms skips to the next track
								if (clockTime - lastMediaButtonTime < 400) {
									context.startService(new Intent(context, NextMusicService.class));
								} else {
									context.startService(new Intent(context, PlayMusicPauseMusicService.class));
								}
								lastMediaButtonTime = clockTime;
							}
							// Set for key-up too, so both halves of a press are consumed.
							handled = true;
							break;
						// Play and pause both start the same toggle service.
						case KeyEvent.KEYCODE_MEDIA_PLAY:
							if (action == KeyEvent.ACTION_DOWN) {
								context.startService(new Intent(context, PlayMusicPauseMusicService.class));
							}
							handled = true;
							break;
						case KeyEvent.KEYCODE_MEDIA_PAUSE:
							if (action == KeyEvent.ACTION_DOWN) {
								context.startService(new Intent(context, PlayMusicPauseMusicService.class));
							}
							handled = true;
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							if (action == KeyEvent.ACTION_DOWN) {
								context.startService(new Intent(context, NextMusicService.class));
							}
							handled = true;
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							if (action == KeyEvent.ACTION_DOWN) {
								context.startService(new Intent(context, BackMusicService.class));
							}
							handled = true;
							break;
						default:
							break;
						}
					}
				}
				// Aborting is only possible for an ordered broadcast; it keeps lower-priority
				// receivers from getting the key.
				if (handled && isOrderedBroadcast()) {
					abortBroadcast();
				}
			}
		} catch (Exception|OutOfMemoryError e) {
		}
	}
}
