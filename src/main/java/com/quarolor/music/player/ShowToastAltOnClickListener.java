/*
 * Any button it is set on shows a short coming_soon toast, built from the editor page's resources
 * and application context; nothing else changes.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class ShowToastAltOnClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    ShowToastAltOnClickListener(Mp3EditorPage page) {
       editorPage = page;
    }

    public
	void onClick(DialogInterface dialog, int whichButton) {
		Toast.makeText(editorPage.getApplicationContext(), editorPage.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
	}
}
