/*
 * Shows a short toast with the scanning_media text, using the owning click listener's activity as
 * the context. Any exception is ignored.
 */
package com.quarolor.music.player;

import android.widget.Toast;

final class ToastTask implements Runnable {
    
    private ScanMediaClickListener owner;

    ToastTask(ScanMediaClickListener scanMediaClickListener) {
        this.owner = scanMediaClickListener;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.scanning_media), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
