package com.quarolor.music.player;

final class ShowPlayerFadeInTask implements Runnable {
    
    private Mp3EditorPage page;

    ShowPlayerFadeInTask(Mp3EditorPage page) {
        this.page = page;
    }

    /**
     * Makes the start marker visible, then sets its alpha to 255. Any exception here is ignored.
     */
    @Override
    public final void run() {
        try {
            Mp3EditorPage.setStartMarkerVisible(this.page, true);
            this.page.startMarkerView.setAlpha(255);
        } catch (Exception e) {
        }
    }
}
