/*
 * Scales the loader's completed fraction onto the page's progress dialog. The time of the last
 * update is kept in page.lastUpdate, shared across calls.
 */
package com.quarolor.music.player;

import com.audio.ProgressListener;

final class ProgressUpdateListener implements ProgressListener {
    
    private Mp3EditorPage page;

    ProgressUpdateListener(Mp3EditorPage page) {
        this.page = page;
    }

    // Updates the dialog at most every 100 ms; returning false stops loading.
    @Override
    public final boolean onProgress(double fractionDone) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.page.lastUpdate > 100L) {
            // For example, a fraction of 0.25 with a dialog max of 100 sets progress 25; the cast
            // truncates toward zero.
            int progress = (int)(fractionDone * this.page.progressDialog.getMax());
            this.page.progressDialog.setProgress(progress);
            this.page.lastUpdate = currentTime;
        }
        return this.page.running;
    }
}
