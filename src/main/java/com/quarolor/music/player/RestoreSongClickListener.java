package com.quarolor.music.player;

import android.view.View;

final class RestoreSongClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    RestoreSongClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

		 public void onClick(View sender)
	      {
	         try
	         {
	       	  Mp3EditorPage mp3EditorPage = this.editorPage;
	       	  // The zoom must happen first, so the positions read below reflect the new scale.
	       	  // scrollOffsetGoal copies scrollOffset, so that order matters too. An exception skips
	       	  // the remaining steps.
	       	  editorPage.waveform.zoomIn();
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
