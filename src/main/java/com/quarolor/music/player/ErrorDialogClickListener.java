package com.quarolor.music.player;

import android.content.DialogInterface;

/**
 * Any button on the error dialog reports the stored message and exception through the editor
 * page's reportError.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    private final CharSequence charSequence1;
    private final Exception error;

    ErrorDialogClickListener(Mp3EditorPage page, CharSequence charSequence1, Exception error) {
           editorPage = page;
           this.charSequence1 = charSequence1;
           this.error = error;
        }
	public void onClick(DialogInterface dialog, int whichButton) {
		editorPage.reportError(charSequence1, error);
	}
}
