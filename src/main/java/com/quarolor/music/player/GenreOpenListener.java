/*
 * Opens a genre's song list: it queries MediaStore for the genre's member ids, fills
 * SongsFragment's shared parallel lists with matching SongLibrary entries and starts
 * InnerSongsDisplay with them in an AlbumListParcel labelled "Genres". Unlike the popup's Play
 * path it catches nothing, so a failed parse or query throws from onClick.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

final class GenreOpenListener implements View.OnClickListener {

    private GenreAdapter adapter;
    /**
     * Index into SongsFragment.genreIds, not the MediaStore genre id itself.
     */
    private final int genreId;

    GenreOpenListener(GenreAdapter genreAdapter, int id) {
        adapter = genreAdapter;
        genreId = id;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.lastTab = 0;

        // Set up members
        SongsFragment.memberIds.clear();
        Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt(SongsFragment.genreIds.get(genreId).toString()));
        String[] projection = new String[]{"_id"};
        Cursor cursor;
        // No sort order is given, so members come in the provider's default order.
        if ((cursor = adapter.resolver.query(contentUri, projection, null, null, null)) != null && cursor.getCount() > 0) {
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

        // Example: memberIds ["7", "9"] against mediaIds ["9", "3", "7"] matches library entries 2
        // then 0, so trackIndices becomes ["2", "0"].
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

        // Open the genre
        Intent intent = new Intent(adapter.context, InnerSongsDisplay.class);
        // The display is opened even when no songs matched, with empty lists.
        intent.putExtra("parceAlbum", new AlbumListParcel(SongsFragment.songNames, SongsFragment.paths, SongsFragment.albums, SongsFragment.artists, SongsFragment.albumIds, SongsFragment.trackIndices, "Genres"));
        adapter.context.startActivity(intent);
    }
}
