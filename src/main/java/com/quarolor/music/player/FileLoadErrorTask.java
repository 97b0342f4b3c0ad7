/*
 * Runs on the page's handler to report a failed file load. It writes the exception text into the
 * info text view, then shows the page's load error with the read_error message.
 */
package com.quarolor.music.player;

final class FileLoadErrorTask implements Runnable {
    
    private FileLoadThread thread;
    private final Exception exception;

    FileLoadErrorTask(FileLoadThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public final void run() {
        try {
            this.thread.page.infoText.setText(this.exception.toString());
            Mp3EditorPage.showLoadError(this.thread.page, "ReadError", this.thread.page.getResources().getText(R.string.read_error), this.exception);
        } catch (Exception e) {
        }
    }
}
