/*
 * Carries out the entry picked in an album's popup menu. Entry 1 fills AlbumsFragment's parallel
 * lists with every library song whose album equals the item's name, and starts the player with
 * them packed in a PlaylistParcel. Entry 2 asks for confirmation and leaves the deletion to
 * DeleteAlbumListener. Any other id does nothing.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class AlbumMenuListener implements TextItemSelectedListener
{
  /**
   * Deletion and cancel listeners reach the adapter, fragment and context through this field.
   */
  final AlbumClickListener4 albumClickListener;
  private final MusicItem item;

  AlbumMenuListener(AlbumClickListener4 albumClickListener, MusicItem item)
  {
    this.albumClickListener = albumClickListener;
    this.item = item;
  }

  public final void onItemSelected(int itemId)
  {
    switch (itemId)
    {
    default:
      return;
    case 1:
      try
      {
        if (MediaPlayerService.mediaPlayer != null)
          this.albumClickListener.adapter.fragment.getActivity().stopService(new Intent(this.albumClickListener.adapter.fragment.getActivity(), MediaPlayerService.class));
        MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
        Intent intent = new Intent(this.albumClickListener.adapter.fragment.getActivity(), MusicPlayer.class);
        // All six lists are cleared together and filled in the same loop, so one index lines up
        // across them.
        AlbumsFragment.songNames.clear();
        AlbumsFragment.songIcons.clear();
        AlbumsFragment.songArtists.clear();
        AlbumsFragment.songAlbums.clear();
        AlbumsFragment.songIndexes.clear();
        AlbumsFragment.songPaths.clear();
        // Albums are matched by name, so songs from different albums that share a name are
        // gathered together. songIndexes records each song's position in the library.
        for (int i = 0; i < SongLibrary.songNames.size(); i++)
          if (this.item.getName().equals(SongLibrary.songAlbums.get(i)))
          {
            AlbumsFragment.songNames.add(SongLibrary.songNames.get(i));
            AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i));
            AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i));
            AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
            AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
            AlbumsFragment.songIndexes.add(String.valueOf(i));
          }
        // The parcel gets names, paths, albums, artists and icons; songIndexes is not passed.
        intent.putExtra("parce", new PlaylistParcel(AlbumsFragment.songNames, AlbumsFragment.songPaths, AlbumsFragment.songAlbums, AlbumsFragment.songArtists, AlbumsFragment.songIcons, 0));
        this.albumClickListener.adapter.fragment.startActivity(intent);
        return;
      }
      catch (Exception e)
      {
        return;
      }
    // Case 2 breaks out of the switch, so control falls through to the confirmation dialog below;
    // every other case returns before it.
    case 2:
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.albumClickListener.adapter.context);
    builder.setTitle(this.albumClickListener.adapter.fragment.getResources().getString(R.string.delete));
    builder.setMessage(this.albumClickListener.adapter.fragment.getResources().getString(R.string.delete_album_message)).setCancelable(false).setPositiveButton(this.albumClickListener.adapter.fragment.getResources().getString(R.string.delete), new DeleteAlbumListener(this, this.item)).setNegativeButton(this.albumClickListener.adapter.fragment.getResources().getString(R.string.cancel), new CancelDialogListener6(this));
    AlertDialog dialog = builder.create();
    // The builder was set non-cancelable, but this later call on the created dialog is the one in
    // force.
    dialog.setCancelable(true);
    dialog.show();
  }
}
