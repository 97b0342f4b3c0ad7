package com.quarolor.music.player;

import android.content.DialogInterface;

final class Mp3EditorCancelListener implements DialogInterface.OnCancelListener {
    
    private Mp3EditorPage page;

    Mp3EditorCancelListener(Mp3EditorPage page) {
        this.page = page;
    }

    /**
     * When the dialog is cancelled, the page's loading state is cleared through setLoading(false).
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        Mp3EditorPage.setLoading(this.page, false);
    }
}
