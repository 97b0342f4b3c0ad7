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
	       	  // from the waveform afterwards. lastEnd copies initialEnd, so it must follow it. Any
	       	  // exception skips the remaining steps.
	       	  editorPage.waveform.zoomIn();
	       	  mp3EditorPage.leftValue = editorPage.waveform.getSelectionStart();
	          mp3EditorPage.rightValue = editorPage.waveform.getSelectionEnd();
  	    	  mp3EditorPage.initialStart = editorPage.waveform.getPointCount();
  	    	  mp3EditorPage.initialEnd = editorPage.waveform.getScrollOffset();
  	    	  mp3EditorPage.lastEnd = editorPage.initialEnd;
	        	 mp3EditorPage.enableZoomButtons();
	        	 mp3EditorPage.updateDisplay();
	         }
				 catch (Exception e)
				    {}
				 }

}
