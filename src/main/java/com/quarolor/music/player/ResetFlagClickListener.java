/*
 * Resets the shared static lastTab to 0 on each click. The activity argument is not stored.
 */
package com.quarolor.music.player;

import android.view.View;

final class ResetFlagClickListener implements View.OnClickListener {
    ResetFlagClickListener(MainActivity activity) {
    }

    @Override
    public final void onClick(View view) {
        MainActivity.lastTab = 0;
    }
}
