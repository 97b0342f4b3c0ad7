/*
 * Acts on the popup entry chosen for an album held by AlbumLongClickListener, using the item's
 * name as the album name. Entry 1 stops the playback service if its shared mediaPlayer exists,
 * refills the AlbumsFragment song lists with the album's songs and starts MusicPlayer with them in
 * a PlaylistParcel. Entry 2 opens a delete confirmation wired to SongDeleteConfirmListener and
 * SongCancelListener. Other entry numbers do nothing.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class SongMenuHandler implements TextItemSelectedListener {

    /**
     * Exposed so the dialog listeners can reach the adapter's context and fragment through
     * host.adapter.
     */
    final AlbumLongClickListener host;
    private final MusicItem song;

    SongMenuHandler(AlbumLongClickListener host, MusicItem song) {
        this.host = host;
        this.song = song;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:
                // Any exception in this block is swallowed, so a failure leaves the screen as it
                // was.
                try {
                    // Stops MediaPlayerService only when its static mediaPlayer is set, before the
                    // new player starts.
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.host.adapter.fragment.getActivity().stopService(new Intent(this.host.adapter.fragment.getActivity(), MediaPlayerService.class));
                    }
                    MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                    Intent singleplayer = new Intent(this.host.adapter.fragment.getActivity(), MusicPlayer.class); //song selected intent
                    // The shared lists are emptied and refilled in place before the parcel below
                    // is built from them.
                    AlbumsFragment.songNames.clear();
                    AlbumsFragment.songIcons.clear();
                    AlbumsFragment.songArtists.clear();
                    AlbumsFragment.songAlbums.clear();
                    AlbumsFragment.songIndexes.clear();
                    AlbumsFragment.songPaths.clear();
                    // Compares each song's album with the item's name, not its second title; the
                    // SongLibrary lists are read at the same index.
                    for (int i = 0; i < SongLibrary.songNames.size(); i++) //check if songs are from this album
                        if (this.song.getName().equals(SongLibrary.songAlbums.get(i))) {
                            AlbumsFragment.songNames.add(SongLibrary.songNames.get(i)); //put song names in array
                            AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i)); //put song file paths in array
                            AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i)); //put song icons in array
                            AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
                            AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                            AlbumsFragment.songIndexes.add(String.valueOf(i));
                        }
                    singleplayer.putExtra("parce", new PlaylistParcel(AlbumsFragment.songNames, AlbumsFragment.songPaths, AlbumsFragment.songAlbums, AlbumsFragment.songArtists, AlbumsFragment.songIcons, 0)); //add parcel of songs to single item intent
                    this.host.adapter.fragment.startActivity(singleplayer);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                // Built on the adapter's context; nothing is deleted until the positive button is
                // pressed.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this.host.adapter.context);
                alertbox.setTitle(this.host.adapter.fragment.getResources().getString(R.string.deletetitle));
                alertbox.setMessage(this.host.adapter.fragment.getResources().getString(R.string.deletemessage)) // set positive button
                        .setCancelable(false)
                        .setPositiveButton(this.host.adapter.fragment.getResources().getString(R.string.deletetitle), new SongDeleteConfirmListener(this, this.song))
                        // set negative button
                        .setNegativeButton(this.host.adapter.fragment.getResources().getString(R.string.deleteabort), new SongCancelListener(this));
                final AlertDialog alert = alertbox.create();
                // Overrides the builder's setCancelable(false), so the back key can close the
                // dialog without running either button listener.
                alert.setCancelable(true);
                alert.show();
                break;
        }
    }
}
