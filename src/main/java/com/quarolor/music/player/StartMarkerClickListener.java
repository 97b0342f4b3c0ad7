/*
 * During playback, moves the start marker to the pixel for the current play position plus offset
 * and redraws; unlike the end marker, playback keeps running. When paused, nothing happens.
 */
package com.quarolor.music.player;

import android.view.View;

final class StartMarkerClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    StartMarkerClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		public void onClick(View sender)
	      {
	       try
	       {
	        if (editorPage.playing) {
	        	editorPage. selectionStart = editorPage.waveform.msToPixel(
	            		editorPage.mediaPlayer.getCurrentPosition() + editorPage.offset);
	              editorPage.updateDisplay();
	            }
	       }
			 catch (Exception e)
			    {}
			 }

}
