package com.quarolor.music.player;

import android.view.View;

final class Mp3EditorButtonClickListener implements View.OnClickListener {
    
    private Mp3EditorPage page;

    Mp3EditorButtonClickListener(Mp3EditorPage page) {
        this.page = page;
    }

    /**
     * Forwards clicks on the save button to the page's onSaveClick handler.
     */
    @Override
    public final void onClick(View view) {
        this.page.onSaveClick();
    }
}
