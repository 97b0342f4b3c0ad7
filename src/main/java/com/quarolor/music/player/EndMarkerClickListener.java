/*
 * During playback, moves the end marker to the pixel for the current play position plus offset,
 * redraws, then pauses. When not playing, the click does nothing. An exception skips the remaining
 * steps.
 */
package com.quarolor.music.player;

import android.view.View;

final class EndMarkerClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    EndMarkerClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		 public void onClick(View sender)
	      {
	         try
	         {
	        if (editorPage.playing) {
	        	editorPage. selectionEnd = editorPage.waveform.msToPixel(
	                    editorPage.mediaPlayer.getCurrentPosition() + editorPage.offset);
	        	editorPage.updateDisplay();
	        	editorPage.handlePause();
	      }
	         }
			 catch (Exception e)
			    {}
			 }

}
