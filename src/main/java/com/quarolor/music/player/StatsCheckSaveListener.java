/*
 * Saves stats_server_check and then always finishes the editor. With finishAfter set it stores the
 * current success_count, so a count of 7 becomes the new check value. Otherwise it writes back the
 * old value, which is 2 when the key was never set.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class StatsCheckSaveListener implements DialogInterface.OnClickListener
{
   private Mp3EditorPage editorPage;
   
   private final SharedPreferences prefs;
   
   private final boolean finishAfter;

   StatsCheckSaveListener(Mp3EditorPage mp3EditorPage,SharedPreferences preferences,boolean shouldFinish){
	   editorPage = mp3EditorPage;
	   prefs = preferences;
	   finishAfter = shouldFinish;
   }

	public
  	void onClick(DialogInterface dialog, int which) {
  		  
  		    
  		    int oldCount = prefs.getInt("stats_server_check", 2);
  		    int count = prefs.getInt("success_count", 0);

	    	SharedPreferences.Editor prefsEditor = prefs.edit();

	    	if (finishAfter)
  		     prefsEditor.putInt("stats_server_check",count);
  		    else
  		     prefsEditor.putInt("stats_server_check",oldCount);
  		     prefsEditor.commit();
  		     
  		     
  		     editorPage.finish();
  		}
   }
