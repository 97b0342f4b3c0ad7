/*
 * Opens the MusicPlayer screen after resetting the back-press counter.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class MusicPlayerOpenClickListener implements View.OnClickListener {
    
    private MainActivity activity;

    MusicPlayerOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.backPressed = 0;
            // The keyboard is hidden only when a current song name is stored. An empty or missing
            // songsName skips that step, so the screen still opens.
            if (!this.activity.prefs.getString("songsName", "").equals("")) {
                MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
            }
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MusicPlayer.class));
        } catch (Exception e) {
        }
    }
}
