/*
 * Handles a tap on an album row by rebuilding the shared album song lists and opening the song
 * display for that album. It clears the static parallel lists in AlbumsFragment, copies each
 * SongLibrary entry whose album equals the tapped item's second title, and sends the lists in a
 * parcel tagged "Albums".
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class AlbumClickListener2
        implements android.view.View.OnClickListener
{

    AlbumClickListener2(AlbumAdapter albumAdapter, MusicItem albumItem)
    {
        host = albumAdapter;
        this.albumItem = albumItem;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.lastTab = 0;
        // All six lists are cleared first so songs from a previously opened album do not remain;
        // they are then filled together, so one index names the same song in each.
        AlbumsFragment.songNames.clear();
        AlbumsFragment.songIcons.clear();
        AlbumsFragment.songArtists.clear();
        AlbumsFragment.songAlbums.clear();
        AlbumsFragment.songIndexes.clear();
        AlbumsFragment.songPaths.clear();
        for(int i = 0; i < com.quarolor.music.player.SongLibrary.songNames.size(); i++)
            if(albumItem.getSecondTitle().equals(com.quarolor.music.player.SongLibrary.songAlbums.get(i)))
            {
                AlbumsFragment.songNames.add(com.quarolor.music.player.SongLibrary.songNames.get(i));
                AlbumsFragment.songPaths.add(com.quarolor.music.player.SongLibrary.songPaths.get(i));
                AlbumsFragment.songIcons.add(com.quarolor.music.player.SongLibrary.songIcons.get(i));
                AlbumsFragment.songArtists.add(com.quarolor.music.player.SongLibrary.songArtists.get(i));
                AlbumsFragment.songAlbums.add(com.quarolor.music.player.SongLibrary.songAlbums.get(i));
                // The library position is kept as text: matches at library positions 1 and 3 give
                // songIndexes "1" and "3".
                AlbumsFragment.songIndexes.add(String.valueOf(i));
            }

        Intent intent = new Intent(host.context, com.quarolor.music.player.InnerSongsDisplay.class);
        intent.putExtra("parceAlbum", new AlbumListParcel(AlbumsFragment.songNames, AlbumsFragment.songPaths, AlbumsFragment.songAlbums, AlbumsFragment.songArtists, AlbumsFragment.songIcons, AlbumsFragment.songIndexes, "Albums"));
        host.context.startActivity(intent);
    }

    private AlbumAdapter host;
    private final MusicItem albumItem;
}
