/*
 * Acts on the entry chosen in the popup from SongClickListener and finds the album by the item's
 * second title. Entry 1 fills the shared AlbumsFragment song lists with that album's songs and
 * starts MusicPlayer with them packed in a PlaylistParcel. Entry 2 shows a confirm dialog whose
 * buttons hand off to SongClickDeleteListener or SongClickCancelListener. Any other entry number
 * does nothing.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class SongClickMenuHandler implements TextItemSelectedListener {

    /**
     * Kept visible so the dialog listeners can reach the adapter's context and fragment through
     * host.owner.
     */
    final SongClickListener host;
    private final MusicItem song;

    SongClickMenuHandler(SongClickListener songClickListener, MusicItem song) {
        this.host = songClickListener;
        this.song = song;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:
                // Any exception in this block is swallowed, so a failed launch leaves the screen
                // unchanged.
                try {
                    // Hides the keyboard of the shared search field before the player opens.
                    MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                    Intent singleplayer = new Intent(this.host.owner.fragment.getActivity(), MusicPlayer.class); //song selected intent
                    // The shared lists are refilled in place, and the parcel below is built from
                    // them, so they must be complete before putExtra.
                    AlbumsFragment.songNames.clear();
                    AlbumsFragment.songIcons.clear();
                    AlbumsFragment.songArtists.clear();
                    AlbumsFragment.songAlbums.clear();
                    AlbumsFragment.songIndexes.clear();
                    AlbumsFragment.songPaths.clear();
                    // Matches each song's album against the second title; the SongLibrary lists
                    // are read at the same index, so they must line up.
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
                // The dialog is built on the adapter's context; nothing is deleted until the
                // positive button is pressed.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this.host.owner.context);
                alertbox.setTitle(this.host.owner.fragment.getResources().getString(R.string.deletetitle));
                alertbox.setMessage(this.host.owner.fragment.getResources().getString(R.string.deletemessage)) // set positive button
                        .setCancelable(false)
                        .setPositiveButton(this.host.owner.fragment.getResources().getString(R.string.deletetitle), new SongClickDeleteListener(this, this.song))
                        // set negative button
                        .setNegativeButton(this.host.owner.fragment.getResources().getString(R.string.deleteabort), new SongClickCancelListener(this));
                final AlertDialog alert = alertbox.create();
                // Overrides the builder's setCancelable(false) for the built dialog, so the back
                // key can close it without either button listener running.
                alert.setCancelable(true);
                alert.show();
                break;
        }
    }


}
