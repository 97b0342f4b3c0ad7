package com.quarolor.music.player;

import android.content.Intent;

/**
 * Menu listener for a folder row. It builds a playlist from that folder's songs and starts
 * MusicPlayer. SongListFragment2.songNames holds one song count per folder, and
 * SongListFragment2.songArtists holds every folder's entries back to back in the same folder
 * order.
 */
final class FolderSongsListener implements TextItemSelectedListener {
    private SongLongClickListener2 owner;
    private final int folderIndex;
    private final MusicItem folder;

    FolderSongsListener(SongLongClickListener2 listener,
                        int folderIndex,
                        MusicItem folder) {
        super();
        this.owner = listener;
        this.folderIndex = folderIndex;
        this.folder = folder;
    }

    @Override
    public final void onItemSelected(int itemId) {
        // Only item id 1 does anything; other ids are ignored.
        switch(itemId) {
            case 1: {
                try {
                    // The six fragment lists are appended to in parallel below, so all of them are
                    // cleared together to keep their indices aligned.
                    this.owner.adapter.fragment.songAlbums.clear();
                    this.owner.adapter.fragment.albumIds.clear();
                    this.owner.adapter.fragment.songDurations.clear();
                    this.owner.adapter.fragment.recentIds.clear();
                    this.owner.adapter.fragment.mostPlayedIds.clear();
                    this.owner.adapter.fragment.favouriteIds.clear();
                    this.owner.adapter.extras.clear();
                    // Folder 0 has no preceding folders, so its range is [0, songNames.get(0)).
                    if (this.folderIndex == 0) {
                        int i = 0;
                        while (i < ((Integer) SongListFragment2.songNames.get(0)).intValue()) {
                            this.owner.adapter.extras.add("/" + this.folder.getName() + "/" + ((String) SongListFragment2.songArtists.get(i)).toString());
                            ++i;
                        }
                    } else {
                        // Skip the entries of all folders listed before this one
                        int i = 0;
                        int count = 0;
                        // Example: with counts [3, 5, 2] and folderIndex 2, the offset is 8, so
                        // entries 8 and 9 are used.
                        while (count < this.folderIndex) {
                            i += ((Integer) SongListFragment2.songNames.get(count)).intValue();
                            ++count;
                        }

                        int i2 = i;
                        while (i2 < ((Integer) SongListFragment2.songNames.get(this.folderIndex)).intValue() + i) {
                            this.owner.adapter.extras.add("/" + this.folder.getName() + "/" + ((String) SongListFragment2.songArtists.get(i2)).toString());
                            ++i2;
                        }
                    }

                    // Walks SongLibrary in library order and compares paths with case ignored. Each
                    // pattern in extras is removed once it matches a path, so it is used at most
                    // once. The break adds each library entry at most once.
                    int i = 0;
                    while (i < SongLibrary.songPaths.size()) {
                        int i3 = 0;
                        while (i3 < this.owner.adapter.extras.size()) {
                            if (((String) SongLibrary.songPaths.get(i)).toString().toLowerCase().contains(((String) this.owner.adapter.extras.get(i3)).toString().toLowerCase())) {
                                // The list names do not match their contents: songAlbums gets
                                // titles, favouriteIds paths, albumIds artists, songDurations
                                // albums, and recentIds album ids.
                                this.owner.adapter.fragment.songAlbums.add((String) SongLibrary.songNames.get(i));
                                this.owner.adapter.fragment.favouriteIds.add((String) SongLibrary.songPaths.get(i));
                                this.owner.adapter.fragment.albumIds.add((String) SongLibrary.songIcons.get(i));
                                this.owner.adapter.fragment.songDurations.add((String) SongLibrary.songArtists.get(i));
                                this.owner.adapter.fragment.recentIds.add((String) SongLibrary.songAlbums.get(i));
                                // Records the entry's index in SongLibrary, as a string.
                                this.owner.adapter.fragment.mostPlayedIds.add(String.valueOf(i));
                                this.owner.adapter.extras.remove(i3);
                                break;
                            }
                            ++i3;
                        }
                        ++i;
                    }

                    if (MediaPlayerService.mediaPlayer != null) {
                        this.owner.adapter.fragment.getActivity().stopService(new Intent(this.owner.adapter.fragment.getActivity(), MediaPlayerService.class));
                    }

                    Intent intent = new Intent(this.owner.adapter.fragment.getActivity(), MusicPlayer.class);
                    // The parcel takes titles, paths, album ids, albums, artists and 0, in that
                    // order. mostPlayedIds is not part of it.
                    intent.putExtra("parce", new PlaylistParcel(this.owner.adapter.fragment.songAlbums, this.owner.adapter.fragment.favouriteIds, this.owner.adapter.fragment.recentIds, this.owner.adapter.fragment.songDurations, this.owner.adapter.fragment.albumIds, 0));
                    this.owner.adapter.fragment.getActivity().startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
