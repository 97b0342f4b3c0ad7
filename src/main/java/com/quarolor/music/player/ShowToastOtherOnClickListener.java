/*
 * On any click, looks up coming_soon in the editor page's resources and shows it as a short toast;
 * the dialog and button index are not read.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class ShowToastOtherOnClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    ShowToastOtherOnClickListener(Mp3EditorPage page) {
       editorPage = page;
    }
	 public
	void onClick(DialogInterface dialog, int whichButton) {
			
			Toast.makeText(editorPage.getApplicationContext(), editorPage.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
		}
}
