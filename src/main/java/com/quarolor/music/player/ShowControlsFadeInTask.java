/*
 * Shows the page's end marker and makes it fully opaque with alpha 255. Unlike the start-marker
 * task, this one does not catch exceptions.
 */
package com.quarolor.music.player;

final class ShowControlsFadeInTask implements Runnable {
    
    private Mp3EditorPage page;

    ShowControlsFadeInTask(Mp3EditorPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        Mp3EditorPage.setEndMarkerVisible(page, true);
        page.endMarkerView.setAlpha(255);
    }
}
