/*
 * Handles the favourite option of InnerSongsDisplay's options panel. The song is the one named by
 * the "songsName" preference. The favourites table in InnerSongsDisplay's static database is
 * queried for it; a matching row is deleted, and a missing one is inserted from the other song
 * preferences, each with a toast. The panel then slides out whatever happened, since every
 * database failure is swallowed.
 */
package com.quarolor.music.player;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class FavouriteClickListener2 implements View.OnClickListener {
    private InnerSongsDisplay display;

    FavouriteClickListener2(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Toggles the current song (the one in the now-playing bar) in the favourites table, as
        // the player's favourite button does, then closes the options panel.
        try {
            SharedPreferences prefs = this.display.playerPreferences;
            String name = prefs.getString("songsName", "");
            Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{name});
            // True when any row has this name, so duplicate rows all count and the delete removes
            // every one of them.
            boolean favourite = cursor.moveToFirst();
            cursor.close();
            // An empty name, the default when no song is stored, inserts nothing, but it is still
            // deleted if a row happens to have that name.
            if (favourite) {
                InnerSongsDisplay.database.delete("favourites", "songname=?", new String[]{name});
                Toast.makeText(this.display, this.display.getResources().getString(R.string.removedfromfavourites), Toast.LENGTH_SHORT).show();
            } else if (!name.equals("")) {
                InnerSongsDisplay.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
                        new String[]{name, prefs.getString("songsPath", ""), prefs.getString("songsAlbum", ""), prefs.getString("songsArtist", ""), prefs.getString("songsIcon", "")});
                Toast.makeText(this.display, this.display.getResources().getString(R.string.fav_added), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        // Reset even when the database work threw, so the panel state and its visibility always
        // agree.
        this.display.optionsOpen = 0;
        this.display.optionsPanel.startAnimation(this.display.slideOutAnimation);
        this.display.optionsPanel.setVisibility(View.GONE);
    }
}
