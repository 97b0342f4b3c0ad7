/*
 * Carries out the option chosen in the artist row popup. Option 1 stops MediaPlayerService if a
 * player exists, gathers every library track whose artist equals the item's name into
 * SongListFragment's static lists, and starts MusicPlayer with them. Option 2 asks for
 * confirmation before handing the item to DeleteSongsListener. Any other option does nothing.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class SongMenuActionHandler implements TextItemSelectedListener {
    
    private final MusicItem song;
	final SongLongClickHandler parent;
	
	SongMenuActionHandler(SongLongClickHandler parent,
                               MusicItem song)
	{
        this.parent = parent;
		this.song = song;
	}

    @Override
    public final void onItemSelected(int option) {
        switch(option) {
            case 1:
                try {
                    // The service is stopped only when a player exists, and before the new queue
                    // is built.
                    if (MediaPlayerService.mediaPlayer != null) {
                        parent.owner.owner.getActivity().stopService(new Intent(parent.owner.owner.getActivity(),
                                MediaPlayerService.class));
                    }

                    // Uses MainActivity's static fields. If they are null, the exception is
                    // swallowed below and nothing plays.
                    MainActivity.
                            inputMethodManager.
                            hideSoftInputFromWindow(MainActivity.
                                    searchInput.getWindowToken(), 0);

                    Intent intent = new Intent(parent.owner.owner.getActivity(), MusicPlayer.class);

                    // These static lists become the new queue, so they are emptied first to drop
                    // the previous selection.
                    SongListFragment.songNames.clear();
                    SongListFragment.songPaths.clear();
                    SongListFragment.songIcons.clear();
                    SongListFragment.songArtists.clear();
                    SongListFragment.songAlbums.clear();
                    SongListFragment.songIndexes.clear();

                    // Selects every track whose artist equals the item's title, keeping SongLibrary
                    // order and recording each source index. If entries 3 and 7 match, songIndexes
                    // becomes "3", "7". The other SongLibrary lists must be at least as long as
                    // songNames.
                    for (int i = 0; i < SongLibrary.songNames.size(); i++) {
                        if (song.getName().
                                equals(SongLibrary.songArtists.get(i))) {
                            SongListFragment.songNames.add(SongLibrary.songNames.get(i));
                            SongListFragment.songPaths.add(SongLibrary.songPaths.get(i));
                            SongListFragment.songIcons.add(SongLibrary.songIcons.get(i));
                            SongListFragment.songArtists.add(SongLibrary.songArtists.get(i));
                            SongListFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                            SongListFragment.songIndexes.add(String.valueOf(i));
                        }
                    }
                    // The parcel carries the filtered lists in name, path, album, artist, icon
                    // order.
                    intent.putExtra("parce", new PlaylistParcel(SongListFragment.songNames,
                            SongListFragment.songPaths, SongListFragment.songAlbums,
                            SongListFragment.songArtists, SongListFragment.songIcons, 0));
                    parent.owner.owner.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 2:
                // The builder marks the dialog not cancelable, but setCancelable(true) on the
                // built dialog comes later and wins, so back still dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.owner.context);
                builder.setTitle(parent.owner.owner.getResources().getString(R.string.delete));
                // The positive button passes this item to DeleteSongsListener, and the negative
                // button goes to DismissDialogListener2.
                builder.setMessage(parent.owner.owner.getResources().getString(R.string.deleteCategory)).
                        setCancelable(false).setPositiveButton(parent.owner.owner.getResources().getString(R.string.delete),
                        new DeleteSongsListener(this, song)).
                        setNegativeButton(parent.owner.owner.getResources().getString(R.string.cancelbutton),
                                new DismissDialogListener2(this));

                AlertDialog alert = builder.create();
                alert.setCancelable(true);
                alert.show();
                break;
            default:
                break;
        }
    }
}
