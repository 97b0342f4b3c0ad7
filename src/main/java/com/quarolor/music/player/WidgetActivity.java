/*
 * Home-screen widget provider showing the current song's name, artist and album art from the
 * "mp3Player" preferences, a play or pause icon from the player's state, and taps that open the
 * app or start the play/pause, next and back services. The static hasInstances flag, set by
 * checkWidgetInstalled, onEnabled and onUpdate and cleared by onDisabled, makes updateWidgetViews
 * return at once when it is false. Each update builds one RemoteViews and pushes it to every
 * instance through the provider's ComponentName.
 */
package com.quarolor.music.player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

public class WidgetActivity  extends AppWidgetProvider {
	private static SharedPreferences prefs ;
	private static  boolean hasInstances=false;



	/**
	 * Checks whether any instance of this widget is placed on the home screen
	 * @param context
	 */
	public static void checkWidgetInstalled( Context context,AppWidgetManager appWidgetManager) {

		int[] appWidgetIds =appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetActivity.class));

		if (appWidgetIds.length == 0) 
			hasInstances = false;
		else
			hasInstances = true;
		return;
	}


	public static void updateWidgetViews( Context context,AppWidgetManager appWidgetManager) {
		// If they don't have any of our widgets installed, then return immediately.
		
		if (!hasInstances) 
			return; 

		try	{

			prefs=context.getSharedPreferences("mp3Player", Context.MODE_PRIVATE);

			// Build the widget update
			
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.widget);
			updateViews.setTextViewText(R.id.widget_textview_song_name,prefs.getString("songsName","" ));
			updateViews.setTextViewText(R.id.widget_textview_artist_name,prefs.getString("songsArtist","" ));
			boolean playing;
			// A null player makes isPlaying throw; the catch treats that as not playing, so the
			// play icon shows.
			try {
				playing=MediaPlayerService.mediaPlayer.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
				playing=false;
			}
			updateViews.setImageViewResource(R.id.widget_imageview_play_pause, playing  ? R.drawable.pause :R.drawable.play );

			try {
				updateViews.setImageViewUri(R.id.imageview_albumorArtistArt,ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(prefs.getString("songsIcon", "0"))));
			} catch (Exception e) {
				updateViews.setImageViewResource(R.id.imageview_albumorArtistArt, R.drawable.default_albumart);   }

			Intent startAppIntent=new Intent(context,MainActivity.class);
			startAppIntent.setAction(Intent.ACTION_MAIN);
			PendingIntent piStartApp = PendingIntent.getActivity(context, 0,startAppIntent, 0);

			updateViews.setOnClickPendingIntent(R.id.framelayout_main,piStartApp );
			// All service PendingIntents share request code 0 but target different services, so
			// they stay distinct.
			updateViews.setOnClickPendingIntent(R.id.widget_imageview_play_pause,
					PendingIntent.getService(context, 0, new Intent(context, PlayMusicPauseMusicService.class), 0));
			updateViews.setOnClickPendingIntent(R.id.widget_imageview_next,
					PendingIntent.getService(context, 0, new Intent(context, NextMusicService.class), 0));
			updateViews.setOnClickPendingIntent(R.id.widget_imageview_back,
					PendingIntent.getService(context, 0, new Intent(context, BackMusicService.class), 0));




			// Push update for this widget to the home screen
			appWidgetManager.updateAppWidget(new ComponentName(context,WidgetActivity.class), updateViews);

		}	catch	(Exception e)	{
			e.printStackTrace();

		}
	} //end updateWidgetViews

	/**
	 * Called when the last instance is removed, which turns later updates into no-ops.
	 */
	@Override
	public  void onDisabled(Context context) {
		hasInstances = false;
	}

	@Override
	// Call when one instance of our widget created in home screen
	public void onEnabled(Context context) {
		hasInstances = true;
	}

	@Override
	public void onUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// An update call means instances exist, so the flag is set before updating.
		prefs=context.getSharedPreferences("mp3Player", Context.MODE_PRIVATE);

		hasInstances = true;
		updateWidgetViews(context ,appWidgetManager);
	}


	

}
