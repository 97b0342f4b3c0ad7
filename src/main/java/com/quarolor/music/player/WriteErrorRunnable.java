package com.quarolor.music.player;

/**
 * Posted to the editor's handler. It passes the message and the exception to showLoadError
 * under the tag "WriteError". The exception is null when storage is full.
 */
final class WriteErrorRunnable implements Runnable {
    private final Exception error;
    private final CharSequence message;
    private AudioTrimThread trimThread;
    WriteErrorRunnable(AudioTrimThread thread, CharSequence message,
            Exception error) {
        trimThread = thread;
        this.message = message;
        this.error = error;
    }

    public final void run() {
        Mp3EditorPage.showLoadError(trimThread.editorPage, "WriteError", message, error);
    }
}
