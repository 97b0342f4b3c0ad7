/*
 * Opens the MusicPlayer screen on click through the song list screen's application context, and
 * first hides the soft keyboard when a song name is saved.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenPlayerClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    OpenPlayerClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A missing or empty songsName preference skips only the keyboard hide; the player screen
        // is started either way.
        if (!this.display.playerPreferences.getString("songsName", "").equals("")) {
            this.display.inputMethodManager.hideSoftInputFromWindow(this.display.searchEditText.getWindowToken(), 0);
        }
        this.display.startActivity(new Intent(this.display.getApplicationContext(), MusicPlayer.class));
    }
}
