/*
 * Keeps an error text and an exception captured at construction and hands both to
 * editorPage.reportError when any button of the dialog is clicked.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    private Mp3EditorPage editorPage;
    private final CharSequence message;
    private final Exception error;

    ErrorDialogClickListener(Mp3EditorPage page, CharSequence message, Exception error) {
           editorPage = page;
           this.message = message;
           this.error = error;
        }
	public void onClick(DialogInterface dialog, int whichButton) {
		editorPage.reportError(message, error);
	}
}
