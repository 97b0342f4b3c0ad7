/*
 * Share entry of InnerSongsDisplay's options panel. It sends the song path stored under the
 * "songsPath" preference to a share chooser, then hides the panel whatever the outcome. The file
 * shared is whatever path was last stored, not a row picked in this list.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    ShareClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shares the file of the current song (the one in the now-playing bar), then closes the
        // options panel as the other entries do.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.display.playerPreferences.getString("songsPath", "")));
            this.display.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
        } catch (Exception e) {
        }
        // Reset to 0 first so the display treats the panel as closed; the slide-out animation then
        // plays while the view goes GONE.
        this.display.optionsOpen = 0;
        this.display.optionsPanel.startAnimation(this.display.slideOutAnimation);
        this.display.optionsPanel.setVisibility(View.GONE);
    }
}
