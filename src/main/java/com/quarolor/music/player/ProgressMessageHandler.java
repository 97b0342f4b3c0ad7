package com.quarolor.music.player;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageHandler extends Handler
{
    private Mp3EditorPage editorPage;
    ProgressMessageHandler(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

	 public void handleMessage(Message msg)
	    {
	      Mp3EditorPage mp3EditorPage = this.editorPage;
            // msg.obj must be a CharSequence or null, or the cast throws. arg1 is stored as
            // saveKind before the save starts.
            CharSequence message = (CharSequence)msg.obj;
	    	mp3EditorPage.saveKind = msg.arg1;
	    	mp3EditorPage.saveSelection(message);
	    }
}
