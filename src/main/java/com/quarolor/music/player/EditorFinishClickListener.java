/*
 * Dialog button listener tied to one editor page; the button index is not checked, so any button
 * it is set on closes that page.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class EditorFinishClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    EditorFinishClickListener(Mp3EditorPage page) {
       editorPage = page;
    }
	 /**
		 * Ends the editor activity.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			editorPage.finish();
		}
}
