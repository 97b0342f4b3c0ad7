/*
 * Click handler whose only action is to close the InnerSongsDisplay screen it was built with, by
 * calling finish on it.
 */
package com.quarolor.music.player;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    FinishClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.display.finish();
    }
}
