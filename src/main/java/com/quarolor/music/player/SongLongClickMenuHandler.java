/*
 * Acts on the entry picked in the popup from SongLongClickListener6, using the item's second title
 * as the album name. Entry 1 rebuilds the shared AlbumsFragment song lists from that album's songs
 * and starts MusicPlayer with them in a PlaylistParcel. Entry 2 shows a delete confirmation whose
 * positive button runs SongLongClickDeleteListener and whose negative button gets a
 * DismissDialogListener. Other entry numbers are ignored.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class SongLongClickMenuHandler implements TextItemSelectedListener {

    /**
     * Exposed so SongLongClickDeleteListener can reach the adapter's context and fragment through
     * host.owner.
     */
    final SongLongClickListener6 host;
    private final MusicItem song;

    SongLongClickMenuHandler(SongLongClickListener6 songLongClickListener, MusicItem song) {
        this.host = songLongClickListener;
        this.song = song;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:
                // Every exception here is swallowed, so a failure just leaves the player unopened.
                try {
                    // Closes the keyboard of the shared search field before switching screens.
                    MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                    Intent singleplayer = new Intent(this.host.owner.fragment.getActivity(), MusicPlayer.class); //song selected intent
                    // The shared lists are refilled in place, and the parcel below reads them, so
                    // the refill must finish first.
                    AlbumsFragment.songNames.clear();
                    AlbumsFragment.songIcons.clear();
                    AlbumsFragment.songArtists.clear();
                    AlbumsFragment.songAlbums.clear();
                    AlbumsFragment.songIndexes.clear();
                    AlbumsFragment.songPaths.clear();
                    // Keeps songs whose album equals the second title; the SongLibrary lists are
                    // read at the same index, so they must stay aligned.
                    for (int i = 0; i < SongLibrary.songNames.size(); i++) //check if songs are from this album
                        if (this.song.getSecondTitle().equals(SongLibrary.songAlbums.get(i))) {
                            AlbumsFragment.songNames.add(SongLibrary.songNames.get(i)); //put song names in array
                            AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i)); //put song file paths in array
                            AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i)); //put song icons in array
                            AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
                            AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                            AlbumsFragment.songIndexes.add(String.valueOf(i));
                        }
                    singleplayer.putExtra("parce", new PlaylistParcel(AlbumsFragment.songNames, AlbumsFragment.songPaths, AlbumsFragment.songAlbums, AlbumsFragment.songArtists, AlbumsFragment.songIcons, 0)); //add parcel of songs to single item intent
                    this.host.owner.fragment.startActivity(singleplayer);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                // The dialog uses the adapter's context; deletion waits for the positive button.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this.host.owner.context);
                alertbox.setTitle(this.host.owner.fragment.getResources().getString(R.string.deletetitle));
                alertbox.setMessage(this.host.owner.fragment.getResources().getString(R.string.deletemessage)) // set positive button
                        .setCancelable(false)
                        .setPositiveButton(this.host.owner.fragment.getResources().getString(R.string.deletetitle), new SongLongClickDeleteListener(this, this.song))
                        // set negative button
                        .setNegativeButton(this.host.owner.fragment.getResources().getString(R.string.deleteabort), new DismissDialogListener(this));
                final AlertDialog alert = alertbox.create();
                // Replaces the builder's non-cancelable setting on the built dialog, so back can
                // close it without calling either listener.
                alert.setCancelable(true);
                alert.show();
                break;
        }
    }


}
