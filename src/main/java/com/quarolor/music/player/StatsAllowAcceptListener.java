/*
 * Accept button of the stats prompt: stores stats_server_allowed as 1 and, when finishAfter is
 * set, stores err_server_allowed as 1 too. commit writes synchronously, and then the editor is
 * finished in both cases.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class StatsAllowAcceptListener implements DialogInterface.OnClickListener
{
   private Mp3EditorPage editorPage;
   
   private final SharedPreferences prefs;
   
   private final boolean finishAfter;

   StatsAllowAcceptListener(Mp3EditorPage mp3EditorPage,SharedPreferences preferences,boolean shouldFinish){
	   editorPage = mp3EditorPage;
	   prefs = preferences;
	   finishAfter = shouldFinish;
   }

   
  	 public void onClick(DialogInterface dialog, int whichButton) {
  	
  		 SharedPreferences.Editor prefsEditor = prefs.edit();

  		   
	     prefsEditor.putInt("stats_server_allowed", 1);
		     
		     if (finishAfter)
			     prefsEditor.putInt("err_server_allowed", 1);
		     
			 prefsEditor.commit();	     
			 editorPage.finish();
  		}
   }
