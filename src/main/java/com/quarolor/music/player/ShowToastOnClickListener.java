/*
 * Shows the coming_soon string in a short toast on any click, using the editor's application
 * context; it changes no state and ignores the button index.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class ShowToastOnClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    ShowToastOnClickListener(Mp3EditorPage page) {
       editorPage = page;
    }

    public
	void onClick(DialogInterface dialog, int whichButton) {
		
		Toast.makeText(editorPage.getApplicationContext(), editorPage.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
	}
}
