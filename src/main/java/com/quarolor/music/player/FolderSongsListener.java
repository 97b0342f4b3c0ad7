package com.quarolor.music.player;

import android.content.Intent;

/**
 * Menu listener for a folder row. It builds a playlist from that folder's songs and starts
 * MusicPlayer. SongListFragment2.folderSongCounts holds one song count per folder, and
 * SongListFragment2.folderFileNames holds every folder's entries back to back in the same folder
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
                    this.owner.adapter.fragment.songNames.clear();
                    this.owner.adapter.fragment.albumIds.clear();
                    this.owner.adapter.fragment.songArtists.clear();
                    this.owner.adapter.fragment.songAlbums.clear();
                    this.owner.adapter.fragment.songIndexes.clear();
                    this.owner.adapter.fragment.songPaths.clear();
                    this.owner.adapter.extras.clear();
                    // Folder 0 has no preceding folders, so its range is [0, folderSongCounts.get(0)).
                    if (this.folderIndex == 0) {
                        int i = 0;
                        while (i < ((Integer) SongListFragment2.folderSongCounts.get(0)).intValue()) {
                            this.owner.adapter.extras.add("/" + this.folder.getName() + "/" + SongListFragment2.folderFileNames.get(i));
                            ++i;
                        }
                    } else {
                        // Skip the entries of all folders listed before this one
                        int start = 0;
                        int count = 0;
                        // Example: with counts [3, 5, 2] and folderIndex 2, the offset is 8, so
                        // entries 8 and 9 are used.
                        while (count < this.folderIndex) {
                            start += ((Integer) SongListFragment2.folderSongCounts.get(count)).intValue();
                            ++count;
                        }

                        int j = start;
                        while (j < ((Integer) SongListFragment2.folderSongCounts.get(this.folderIndex)).intValue() + start) {
                            this.owner.adapter.extras.add("/" + this.folder.getName() + "/" + SongListFragment2.folderFileNames.get(j));
                            ++j;
                        }
                    }

                    // Walks SongLibrary in library order and compares paths with case ignored. Each
                    // pattern in extras is removed once it matches a path, so it is used at most
                    // once. The break adds each library entry at most once.
                    int i = 0;
                    while (i < SongLibrary.songPaths.size()) {
                        int j = 0;
                        while (j < this.owner.adapter.extras.size()) {
                            if (SongLibrary.songPaths.get(i).toLowerCase().contains(((String) this.owner.adapter.extras.get(j)).toLowerCase())) {
                                this.owner.adapter.fragment.songNames.add(SongLibrary.songNames.get(i));
                                this.owner.adapter.fragment.songPaths.add(SongLibrary.songPaths.get(i));
                                this.owner.adapter.fragment.albumIds.add(SongLibrary.songIcons.get(i));
                                this.owner.adapter.fragment.songArtists.add(SongLibrary.songArtists.get(i));
                                this.owner.adapter.fragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                                // Records the entry's index in SongLibrary, as a string.
                                this.owner.adapter.fragment.songIndexes.add(String.valueOf(i));
                                this.owner.adapter.extras.remove(j);
                                break;
                            }
                            ++j;
                        }
                        ++i;
                    }

                    if (MediaPlayerService.mediaPlayer != null) {
                        this.owner.adapter.fragment.getActivity().stopService(new Intent(this.owner.adapter.fragment.getActivity(), MediaPlayerService.class));
                    }

                    Intent intent = new Intent(this.owner.adapter.fragment.getActivity(), MusicPlayer.class);
                    // The parcel takes titles, paths, albums, artists, album ids and 0, in that
                    // order. songIndexes is not part of it.
                    intent.putExtra("parce", new PlaylistParcel(this.owner.adapter.fragment.songNames, this.owner.adapter.fragment.songPaths, this.owner.adapter.fragment.songAlbums, this.owner.adapter.fragment.songArtists, this.owner.adapter.fragment.albumIds, 0));
                    this.owner.adapter.fragment.getActivity().startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
