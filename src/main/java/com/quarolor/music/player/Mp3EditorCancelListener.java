package com.quarolor.music.player;

import android.content.DialogInterface;

final class Mp3EditorCancelListener implements DialogInterface.OnCancelListener {
    
    private Mp3EditorPage page;

    Mp3EditorCancelListener(Mp3EditorPage page) {
        this.page = page;
    }

    /**
     * When the dialog is cancelled, the page's loading state (running) is cleared.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.page.running = false;
    }
}
