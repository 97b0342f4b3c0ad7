/*
 * Posted by the load thread when decoding returns null. It shows the page's load error tagged
 * UnsupportedExtension with the prepared message and a new empty Exception.
 */
package com.quarolor.music.player;

final class UnsupportedExtensionTask implements Runnable {
    
    private FileLoadThread thread;
    private final String message;

    UnsupportedExtensionTask(FileLoadThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public final void run() {
        Mp3EditorPage.showLoadError(this.thread.page, "UnsupportedExtension", this.message, new Exception());
    }
}
