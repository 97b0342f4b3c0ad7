/*
 * While playing, jumps back five seconds but not below minPosition. When paused, it focuses the
 * start marker and lets the page react through markerFocus.
 */
package com.quarolor.music.player;

import android.view.View;

final class SeekBackClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    SeekBackClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		 public void onClick(View sender)
	      {
	        if (editorPage.playing) {
	            int newPos = editorPage.mediaPlayer.getCurrentPosition() - 5000;
	            // Example: at 3000 ms with minPosition 1000, 3000 - 5000 = -2000 is raised to
	            // 1000.
	            if (newPos < editorPage.minPosition) 
	            	newPos = editorPage.minPosition;
	            editorPage.mediaPlayer.seekTo(newPos);
	        } else {
	        	editorPage.startMarkerView.requestFocus();
	        	editorPage.markerFocus(editorPage.startMarkerView);
	           }
	      }

}
