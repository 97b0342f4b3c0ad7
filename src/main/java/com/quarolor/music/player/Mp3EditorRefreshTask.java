package com.quarolor.music.player;

/**
 * Runnable wrapper that calls page.updateDisplay() on whichever thread runs it.
 */
final class Mp3EditorRefreshTask implements Runnable {

    private Mp3EditorPage page;

    Mp3EditorRefreshTask(Mp3EditorPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.updateDisplay();
	}
}
