/*
 * Handles the Play choice from a genre popup: it reads the genre's member song ids from
 * MediaStore, rebuilds SongsFragment's shared parallel lists from the matching SongLibrary
 * entries, then stops any existing playback service and starts MusicPlayer with those lists in a
 * PlaylistParcel. An empty result shows a toast instead. Any exception ends the handler without a
 * message, possibly leaving the shared lists half rebuilt.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

final class GenreMenuSelectListener implements TextItemSelectedListener {

    private GenreMenuClickListener parent;
    private final int genreIndex;

    GenreMenuSelectListener(GenreMenuClickListener fromParent, int index) {
        genreIndex = index;
        parent = fromParent;
    }

    @Override
    public final void onItemSelected(int id) {
        // Only id 1, the Play item GenreMenuClickListener adds, is acted on; other ids do nothing.
        switch (id) {
            case 1:
                // Set up members
                try {
                    SongsFragment.memberIds.clear();
                    // genreIndex picks an entry of SongsFragment.genreIds whose string form must
                    // parse as an int, or NumberFormatException ends the handler.
                    Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt(SongsFragment.genreIds.get(genreIndex).toString()));
                    String[] projection = new String[]{"_id"};
                    Cursor cursor;
                    // A null cursor or no rows leaves memberIds empty, which ends in the toast
                    // below.
                    if ((cursor = parent.adapter.resolver.query(contentUri, projection, null, null, "name")) != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            SongsFragment.memberIds.add(cursor.getString(0));
                        }
                    }
                    if (cursor != null) cursor.close();

                    // Set up songs
                    SongsFragment.songNames.clear();
                    SongsFragment.albumIds.clear();
                    SongsFragment.artists.clear();
                    SongsFragment.albums.clear();
                    SongsFragment.trackIndices.clear();
                    SongsFragment.paths.clear();
                    // For each member id in order, every SongLibrary entry with that media id is
                    // appended to all six lists at once, keeping them index-aligned; trackIndices
                    // stores the library position j as text.
                    for (int i = 0; i < SongsFragment.memberIds.size(); ++i)
                        for (int j = 0; j < SongLibrary.songNames.size(); ++j) {
                            if (SongsFragment.memberIds.get(i).equals(SongLibrary.mediaIds.get(j))) {
                                SongsFragment.songNames.add(SongLibrary.songNames.get(j));
                                SongsFragment.paths.add(SongLibrary.songPaths.get(j));
                                SongsFragment.albumIds.add(SongLibrary.songIcons.get(j));
                                SongsFragment.artists.add(SongLibrary.songArtists.get(j));
                                SongsFragment.albums.add(SongLibrary.songAlbums.get(j));
                                SongsFragment.trackIndices.add(String.valueOf(j));
                            }
                        }

                    // Send off play intent
                    if (SongsFragment.songNames.size() > 0) {
                        if (MediaPlayerService.mediaPlayer != null) {
                            parent.adapter.fragment.getActivity().stopService(new Intent(parent.adapter.fragment.getActivity(), MediaPlayerService.class));
                        }
                        // The keyboard of MainActivity's search field is hidden before the player
                        // opens.
                        MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                        Intent intent = new Intent(parent.adapter.context, MusicPlayer.class);
                        intent.putExtra("parce", new PlaylistParcel(SongsFragment.songNames, SongsFragment.paths, SongsFragment.albums, SongsFragment.artists, SongsFragment.albumIds, 0));
                        parent.adapter.fragment.startActivity(intent);
                    } else
                        Toast.makeText(parent.adapter.fragment.getActivity(), "No songs to play", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
        }
    }
}
