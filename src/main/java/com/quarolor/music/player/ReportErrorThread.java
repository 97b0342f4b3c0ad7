/*
 * Background thread that sends the message and exception captured at construction through
 * editorPage.sendStatsToServer to the error endpoint. Call start rather than run so the send stays
 * off the caller's thread.
 */
package com.quarolor.music.player;

final class ReportErrorThread extends Thread
{
    private final CharSequence message;
    private final Exception error;
    private Mp3EditorPage editorPage;

    ReportErrorThread(Mp3EditorPage mp3EditorPage,CharSequence errorMessage,Exception exception)
    {
       this.editorPage = mp3EditorPage;
       message = errorMessage;
       error = exception;
    }

	@Override
	public
	void run() {
		editorPage.sendStatsToServer("http://reports.example/err", message, error);
	}
	
}
