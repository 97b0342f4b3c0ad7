/*
 * Posted after a successful load; opens the editor for the loading thread's page on the handler's
 * thread.
 */
package com.quarolor.music.player;

final class Mp3EditorStartTask implements Runnable {
    
    private FileLoadThread thread;

    Mp3EditorStartTask(FileLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        Mp3EditorPage.openEditor(this.thread.page);
    }
}
