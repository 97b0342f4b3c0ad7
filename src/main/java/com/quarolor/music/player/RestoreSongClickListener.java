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
	       	  // lastEnd copies initialEnd, so that order matters too. An exception skips the
	       	  // remaining steps.
	       	  editorPage.waveform.zoomOut();
	       	  mp3EditorPage.startTime = editorPage.waveform.getStart();
	          mp3EditorPage.endTime = editorPage.waveform.getEnd();
	    	  mp3EditorPage.initialStart = editorPage.waveform.maxPos();
	    	  mp3EditorPage.initialEnd = editorPage.waveform.getOffset();
	    	  mp3EditorPage.lastEnd = editorPage.initialEnd;
	        	 mp3EditorPage.enableZoomButtons();
	        	 mp3EditorPage.updateDisplay();
	         }
				 catch (Exception e)
				    {}
				 }

}
