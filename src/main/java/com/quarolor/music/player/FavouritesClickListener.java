/*
 * The same favourite toggle for InnerSongsDisplayPlaylist, using that screen's own database and
 * preferences fields instead of static ones. The current song is known only by its "songsName"
 * preference. If the favourites table has that name, the rows are removed; otherwise a non-empty
 * name is inserted with path, album, artist and icon from the matching preferences. A toast
 * reports either change, and every exception is dropped before the options panel is hidden.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class FavouritesClickListener implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    FavouritesClickListener(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        // Toggles the current song (the one in the now-playing bar) in the favourites table, as
        // the player's favourite button does, then hides the options panel.
        try {
            String name = playlist.preferences.getString("songsName", "");
            Cursor cursor = playlist.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]{name});
            // The cursor is closed before any write, so it holds nothing open during the delete or
            // insert.
            boolean favourite = cursor.moveToFirst();
            cursor.close();
            if (favourite) {
                playlist.database.delete("favourites", "songname=?", new String[]{name});
                Toast.makeText(playlist, playlist.getResources().getString(R.string.removedfromfavourites), Toast.LENGTH_SHORT).show();
            } else if (!name.equals("")) {
                playlist.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
                        new String[]{name, playlist.preferences.getString("songsPath", ""), playlist.preferences.getString("songsAlbum", ""),
                                playlist.preferences.getString("songsArtist", ""), playlist.preferences.getString("songsIcon", "")});
                Toast.makeText(playlist, playlist.getResources().getString(R.string.fav_added), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        // optionsVisible goes back to 0 on every path, including after a swallowed failure.
        playlist.optionsVisible = 0;
        playlist.optionsPanel.startAnimation(playlist.slideOutAnimation);
        playlist.optionsPanel.setVisibility(View.GONE);
    }
}
