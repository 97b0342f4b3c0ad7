/*
 * While playing, jumps ahead five seconds but not past maxPosition. When paused, it focuses the
 * end marker and calls markerFocus for it.
 */
package com.quarolor.music.player;

import android.view.View;

final class SeekForwardClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    SeekForwardClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		 public void onClick(View sender)
	      {
	         if (editorPage.playing) {
	                int newPos = editorPage.mediaPlayer.getCurrentPosition() + 5000;
	                // Example: at 58000 ms with maxPosition 60000, the target of 63000 is cut back
	                // to 60000.
	                if (newPos > editorPage.maxPosition)
	                	newPos = editorPage.maxPosition;
	                editorPage.mediaPlayer.seekTo(newPos);
	            }            
	         else {
	        	editorPage.endMarkerView.requestFocus();
	        	editorPage.markerFocus(editorPage.endMarkerView);
	           }
	      }

}
