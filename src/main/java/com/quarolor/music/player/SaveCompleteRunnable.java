/*
 * AudioTrimThread posts this to the editor's handler once the trimmed file is written and read
 * back. It runs on that handler's thread and passes the captured title, path, file and save mode
 * to editorPage.afterSaveComplete.
 */
package com.quarolor.music.player;

import java.io.File;

final class SaveCompleteRunnable implements Runnable
{
    private final CharSequence title;
    private final String filePath;
    private final File file;
    private final int saveMode;
    private AudioTrimThread trimThread;
    SaveCompleteRunnable(AudioTrimThread thread, CharSequence title,
            String filePath, File file, int saveMode) {
        trimThread = thread;
        this.title = title;
        this.filePath = filePath;
        this.file = file;
        this.saveMode = saveMode;
    }

	public final void run() {
		trimThread.editorPage.afterSaveComplete(title, filePath, file,saveMode);
	}
}
