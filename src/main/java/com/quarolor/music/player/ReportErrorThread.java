package com.quarolor.music.player;

/**
 * Calls sendStatsToServer with the err URL and the error message and exception, on its own thread
 * instead of the caller's.
 */
final class ReportErrorThread extends Thread
{
    private final CharSequence charSequence;
    private final Exception error;
    private Mp3EditorPage editorPage;

    ReportErrorThread(Mp3EditorPage mp3EditorPage,CharSequence charSequence2,Exception error2)
    {
       this.editorPage = mp3EditorPage;
       charSequence = charSequence2;
       error = error2;
    }

	@Override
	public
	void run() {
		editorPage.sendStatsToServer("http://reports.example/err", charSequence, error);
	}
	
}
