/*
 * Plays every song of one genre when popup item 1 is chosen. It queries MediaStore for the genre's
 * member audio ids and matches each id against SongLibrary.mediaIds. The matches fill
 * SongsFragment's static song lists. If anything matched, it stops a running MediaPlayerService,
 * hides the keyboard and starts MusicPlayer with a PlaylistParcel; with no matches it shows a
 * toast instead.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

final class GenrePlayListener implements TextItemSelectedListener {
    private GenreLongClickListener owner;
    /**
     * Index into SongsFragment.genreIds; GenreAdapter passes the item's place in the full list.
     */
    private final int position;

    GenrePlayListener(GenreLongClickListener listener,
                      int position) {
        super();
        this.owner = listener;
        this.position = position;
    }

    @Override
    public final void onItemSelected(int itemId) {
        switch (itemId) {
            case 1:
                try {
                    // Cleared so member ids from a previously chosen genre are not reused.
                    SongsFragment.memberIds.clear();
                    // Genre ids are kept as strings, so they are parsed back to an int for the
                    // members URI; a non-numeric id throws, and the catch below ends the action
                    // with neither player nor toast.
                    Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt((String) SongsFragment.genreIds.get(position)));
                    ContentResolver resolver = owner.adapter.resolver;
                    String[] projection = {"_id"};
                    // Only the member _id column is read, sorted by the name column.
                    Cursor cursor = resolver.query(membersUri, projection, null, null, "name");
                    if(cursor != null) {
                        if (cursor.getCount() > 0) {
                            while(cursor.moveToNext()) {
                                SongsFragment.memberIds.add(cursor.getString(0));
                            }

                        }
                    }

                    if (cursor != null) cursor.close();
                    SongsFragment.songNames.clear();
                    SongsFragment.albumIds.clear();
                    SongsFragment.artists.clear();
                    SongsFragment.albums.clear();
                    SongsFragment.trackIndices.clear();
                    SongsFragment.paths.clear();

                    // Each member id is compared with every SongLibrary.mediaIds entry, so the cost
                    // is members times library size. Each match appends to all six lists together.
                    for (int i = 0; i < SongsFragment.memberIds.size(); i++) {
                        // The loop is bounded by SongLibrary.songNames but indexes mediaIds and
                        // the other library lists, so all of them must have the same length.
                        for (int j = 0; j < SongLibrary.songNames.size(); j++) {
                            // There is no break, so a media id that occurs several times in
                            // SongLibrary.mediaIds adds one playlist entry per occurrence.
                            if (SongsFragment.memberIds.get(i).equals(SongLibrary.mediaIds.get(j))) {
                                SongsFragment.songNames.add(SongLibrary.songNames.get(j));
                                SongsFragment.paths.add(SongLibrary.songPaths.get(j));
                                SongsFragment.albumIds.add(SongLibrary.songIcons.get(j));
                                SongsFragment.artists.add(SongLibrary.songArtists.get(j));
                                SongsFragment.albums.add(SongLibrary.songAlbums.get(j));
                                // trackIndices receives the SongLibrary index as a string.
                                SongsFragment.trackIndices.add(String.valueOf(j));
                            }
                        }
                    }

                    // Example: a genre with two members both in the library yields two entries and
                    // starts the player; one whose members are all absent from the library yields
                    // zero and shows the toast.
                    if (SongsFragment.songNames.size() > 0) {
                        if (MediaPlayerService.mediaPlayer != null) {
                            this.owner.adapter.fragment.getActivity().stopService(new Intent(this.owner.adapter.fragment.getActivity(), MediaPlayerService.class));
                        }

                        // Hides the soft keyboard of MainActivity's search field before switching
                        // to the player.
                        MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                        Intent intent = new Intent(this.owner.adapter.context, MusicPlayer.class);
                        // Same parcel order as the folder listeners: titles, paths, albums,
                        // artists, album ids, 0. trackIndices is not passed.
                        intent.putExtra("parce", new PlaylistParcel(SongsFragment.songNames, SongsFragment.paths, SongsFragment.albums, SongsFragment.artists, SongsFragment.albumIds, 0));
                        this.owner.adapter.fragment.startActivity(intent);
                    } else {
                        Toast.makeText(this.owner.adapter.fragment.getActivity(), "No songs to play", Toast.LENGTH_SHORT).show();
                    }
                } catch(Exception ex) {
                }
                break;
            default:
                break;
        }
    }
}
