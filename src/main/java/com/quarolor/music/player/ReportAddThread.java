/*
 * Background thread whose run sends an add report through editorPage.sendStatsToServer with no
 * message or exception.
 */
package com.quarolor.music.player;

final class ReportAddThread extends Thread
{
    private Mp3EditorPage editorPage;
    ReportAddThread(Mp3EditorPage mp3EditorPage)
    {
       this.editorPage = mp3EditorPage;
    }

	@Override
	public
	void run() {
		editorPage.sendStatsToServer("http://reports.example/add", null, null);
	}
	
}
