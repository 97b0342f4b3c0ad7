package com.quarolor.music.player;

import android.view.View;

/**
 * Starts editor playback from the page's current start marker (selectionStart).
 */
final class ConfirmClickListener implements View.OnClickListener
{
    private Mp3EditorPage editorPage;
    ConfirmClickListener(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

	public void onClick(View sender)
      {
		 
		   this.editorPage.onPlay(this.editorPage.selectionStart);
      }
}
