/*
 * Builds a playlist of one folder's songs and starts MusicPlayer with it when popup item 1 is
 * chosen. It first turns the folder's file names into "/folder/file" patterns in the adapter's
 * extras. It then scans SongLibrary for paths containing a pattern and fills the fragment's
 * parallel lists. If a player exists it stops MediaPlayerService, then sends the lists in a
 * PlaylistParcel. The slice arithmetic relies on folderSongCounts and folderFileNames listing
 * folders in the same order that folderIndex counts.
 */
package com.quarolor.music.player;

import android.content.Intent;

/**
 * Handles the "play all" popup for a folder row. It reaches the adapter through owner.owner. The
 * folder's slice of SongListFragment2.folderFileNames starts after the counts of all earlier folders
 * in SongListFragment2.folderSongCounts.
 */
final class FolderDialogActionListener implements TextItemSelectedListener {
    private FolderMenuClickListener owner;
    /**
     * Row index of the folder: it picks this folder's count in SongListFragment2.folderSongCounts
     * and says how many earlier counts to skip.
     */
    private final int folderIndex;
    private final MusicItem folder;

    FolderDialogActionListener(FolderMenuClickListener folderMenuClickListener,
                               int folderIndex,
                               MusicItem folder) {
        super();
        this.owner = folderMenuClickListener;
        this.folderIndex = folderIndex;
        this.folder = folder;
    }

    @Override
    public final void onItemSelected(int itemId) {
        // Only item id 1, the play-all entry, does anything; any other id leaves all state
        // unchanged.
        switch(itemId) {
            case 1: {
                try {
                    // Emptied first so the playlist holds only this folder; otherwise results from
                    // an earlier selection would be appended.
                    this.owner.owner.fragment.songNames.clear();
                    this.owner.owner.fragment.albumIds.clear();
                    this.owner.owner.fragment.songArtists.clear();
                    this.owner.owner.fragment.songAlbums.clear();
                    this.owner.owner.fragment.songIndexes.clear();
                    this.owner.owner.fragment.songPaths.clear();
                    this.owner.owner.extras.clear();
                    // For the first folder the slice is simply the first folderSongCounts.get(0)
                    // names; the else branch would give the same range with start 0.
                    if (this.folderIndex == 0) {
                        int i = 0;
                        while (i < ((Integer) SongListFragment2.folderSongCounts.get(0)).intValue()) {
                            // Example: folder Music and file a.mp3 give /Music/a.mp3, which the
                            // matching below finds in a path such as /sdcard/Music/a.mp3.
                            this.owner.owner.extras.add("/" + this.folder.getName() + "/" + SongListFragment2.folderFileNames.get(i));
                            ++i;
                        }
                    } else {
                        // Skip the entries of all folders listed before this one
                        int start = 0;
                        int count = 0;
                        while (count < this.folderIndex) {
                            // Example: counts [3, 2, 4] and folderIndex 2 give start 3 + 2 = 5,
                            // and the loop below then takes folderFileNames indexes 5 to 8.
                            start += ((Integer) SongListFragment2.folderSongCounts.get(count)).intValue();
                            ++count;
                        }

                        int j = start;
                        // The end bound is start plus this folder's own count, so exactly that
                        // many names are turned into patterns.
                        while (j < ((Integer) SongListFragment2.folderSongCounts.get(this.folderIndex)).intValue() + start) {
                            this.owner.owner.extras.add("/" + this.folder.getName() + "/" + SongListFragment2.folderFileNames.get(j));
                            ++j;
                        }
                    }

                    // Visits SongLibrary in library order and matches case-insensitively. A pattern
                    // is removed from extras after its first hit, and the break stops a path from
                    // being counted twice.
                    int i = 0;
                    while (i < SongLibrary.songPaths.size()) {
                        int j = 0;
                        while (j < this.owner.owner.extras.size()) {
                            if (SongLibrary.songPaths.get(i).toLowerCase().contains(((String) this.owner.owner.extras.get(j)).toLowerCase())) {
                                // Each match appends one entry to all six lists together, which
                                // keeps them index-aligned for the parcel.
                                this.owner.owner.fragment.songNames.add(SongLibrary.songNames.get(i));
                                this.owner.owner.fragment.songPaths.add(SongLibrary.songPaths.get(i));
                                this.owner.owner.fragment.albumIds.add(SongLibrary.songIcons.get(i));
                                this.owner.owner.fragment.songArtists.add(SongLibrary.songArtists.get(i));
                                this.owner.owner.fragment.songAlbums.add(SongLibrary.songAlbums.get(i));
                                // Stores the SongLibrary index as a string.
                                this.owner.owner.fragment.songIndexes.add(String.valueOf(i));
                                this.owner.owner.extras.remove(j);
                                break;
                            }
                            ++j;
                        }

                        ++i;
                    }

                    // A non-null static MediaPlayerService.mediaPlayer is taken to mean playback
                    // is active, so the service is stopped before MusicPlayer starts with the new
                    // list.
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.owner.owner.fragment.getActivity().stopService(new Intent(this.owner.owner.fragment.getActivity(), MediaPlayerService.class));
                    }

                    Intent intent = new Intent(this.owner.owner.fragment.getActivity(), MusicPlayer.class);
                    // Parcel order is titles, paths, albums, artists, album ids, then 0.
                    // songIndexes is left out.
                    intent.putExtra("parce", new PlaylistParcel(this.owner.owner.fragment.songNames, this.owner.owner.fragment.songPaths, this.owner.owner.fragment.songAlbums, this.owner.owner.fragment.songArtists, this.owner.owner.fragment.albumIds, 0));
                    this.owner.owner.fragment.getActivity().startActivity(intent);
                } catch(Exception e) {
                    // Any exception is printed, and every step after the failing one, including
                    // starting MusicPlayer, is skipped.
                    e.printStackTrace();
                }
            }
        }
    }
}
