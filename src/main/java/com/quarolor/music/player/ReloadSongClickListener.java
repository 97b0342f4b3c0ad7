package com.quarolor.music.player;

import android.view.View;

final class ReloadSongClickListener implements View.OnClickListener
{
    
    private Mp3EditorPage editorPage;
    ReloadSongClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		 public void onClick(View sender)
	      {
	         try
	         {
	       	  Mp3EditorPage mp3EditorPage = this.editorPage;
	       	  // The zoom must happen first: start, end and the derived positions are read back
	       	  // from the waveform afterwards. scrollOffsetGoal copies scrollOffset, so it must follow
	       	  // it. Any exception skips the remaining steps.
	       	  editorPage.waveform.zoomOut();
	       	  mp3EditorPage.selectionStart = editorPage.waveform.getSelectionStart();
	          mp3EditorPage.selectionEnd = editorPage.waveform.getSelectionEnd();
  	    	  mp3EditorPage.maxPixel = editorPage.waveform.getPointCount();
  	    	  mp3EditorPage.scrollOffset = editorPage.waveform.getScrollOffset();
  	    	  mp3EditorPage.scrollOffsetGoal = editorPage.scrollOffset;
	        	 mp3EditorPage.enableZoomButtons();
	        	 mp3EditorPage.updateDisplay();
	         }
				 catch (Exception e)
				    {}
				 }

}
