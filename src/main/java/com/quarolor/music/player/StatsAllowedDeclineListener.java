/*
 * Decline button of the stats prompt: stores stats_server_allowed as 2, leaving err_server_allowed
 * untouched. With finishAfter set the editor closes; otherwise it goes on through
 * continueAfterStatsPrompt.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class StatsAllowedDeclineListener implements DialogInterface.OnClickListener
{
   private Mp3EditorPage editorPage;
   
   private final SharedPreferences prefs;
   
   private final boolean finishAfter;

   StatsAllowedDeclineListener(Mp3EditorPage mp3EditorPage,SharedPreferences preferences,boolean shouldFinish){
	   editorPage = mp3EditorPage;
	   prefs = preferences;
	   finishAfter = shouldFinish;
   }

   
  	 public void onClick(DialogInterface dialog, int whichButton) {
  	
  		  SharedPreferences.Editor prefsEditor = prefs.edit();

  		   
		     prefsEditor.putInt("stats_server_allowed", 2);
			     
		     // Committed before either branch, so the choice is saved even though the editor may
		     // finish right after.
		     prefsEditor.commit();  
			     
		     if (finishAfter)
			    	editorPage.finish();
		     else {
		    	  editorPage.continueAfterStatsPrompt();
			     }

  		}
   }
