/*
 * Runs off the UI thread to write the selected span of the editor's loaded audio to filePath, then
 * reads that file back through AudioData.create. The result reaches the editor only through
 * editorPage.handler. After success it posts a SaveCompleteRunnable. After a failure it posts a
 * WriteErrorRunnable with an error text and, except when storage is full, the exception. Either
 * way, the editor's progress dialog is dismissed first if it is showing.
 */
package com.quarolor.music.player;

import com.audio.AudioData;
import com.audio.ProgressListener;

import java.io.File;

final class AudioTrimThread extends Thread
{
    /**
     * Package-private so the posted SaveCompleteRunnable and WriteErrorRunnable can reach the page
     * through this thread.
     */
    Mp3EditorPage editorPage;
    private final String filePath;
    private final int startMs;
    private final int endMs;
    private final CharSequence title;
    private final int saveMode;

    AudioTrimThread(Mp3EditorPage page, String filePath, int startMs, int endMs,
            CharSequence title, int saveMode) {
        editorPage = page;
        this.filePath = filePath;
        this.startMs = startMs;
        this.endMs = endMs;
        this.title = title;
        this.saveMode = saveMode;
    }

    public final void run() {
        CharSequence errorText;
        final File outputFile = new File(filePath);
        Exception error;
        try {
            // The third argument is a length, not an end: a start of 2000 and an end of 7000 pass
            // 5000.
            editorPage.audioData.writeFile(outputFile, startMs, endMs - startMs);
            ProgressListener progressCallback = new TrimProgressCallback(this);
            // If reading the new file back fails, that also takes the error path, so success is
            // posted only when both steps finish.
            AudioData.create(filePath, progressCallback);
        } catch (Exception e) {
            if (editorPage.progressDialog != null && editorPage.progressDialog.isShowing()) {
                try {
                    editorPage.progressDialog.dismiss();
                }
                catch (Exception ex) {}
            }
            String message = e.getMessage();
			// A message containing this text is treated as full storage. In that case no exception
			// is passed on.
			if (message != null && message.contains("No space left on device")) {
				errorText = editorPage.getResources().getText(R.string.sdcard_full);
				error = null;
			} else {
				errorText = editorPage.getResources().getText(R.string.file_dialog_not_valid_mp3_file);
				error = e;
			}
            WriteErrorRunnable handleSaveError = new WriteErrorRunnable(this, errorText, error);
            editorPage.handler.post(handleSaveError);
            // Returning here keeps the success runnable from also being posted.
            return;
        }
        if (editorPage.progressDialog != null && editorPage.progressDialog.isShowing()) {
            try {
                editorPage.progressDialog.dismiss();
            } catch (Exception ex) {}
        }
        SaveCompleteRunnable saveComplete = new SaveCompleteRunnable(this, title,
                filePath, outputFile, saveMode);
        editorPage.handler.post(saveComplete);
    }
}
