package com.quarolor.music.player;

import android.os.AsyncTask;
import android.view.View;

/**
 * Builds the folder list from SongLibrary.songPaths. folderNames gets the distinct parent folder names,
 * folderSongCounts gets each folder's song count at the same index, and folderFileNames gets the
 * songs' file names back to back in folder order.
 */
public final class FolderScanTask extends AsyncTask {

    public FolderScanTask() {
        super();
        SongListFragment2.context.getContentResolver();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        try {
            SongListFragment2.folderNames.clear();
            SongListFragment2.folderSongCounts.clear();
            SongListFragment2.folderFileNames.clear();
        } catch(Exception | OutOfMemoryError e) {
            return null;
        }

        try {
            String[] segments = new String[1];
            int i = 0;
            // Collect the distinct parent folder names of all songs
            while (i < SongLibrary.songPaths.size()) {
                // The parent is the second-to-last segment: "/sdcard/Music/a.mp3" gives "Music".
                // Paths with no parent segment throw, and the inner catch skips them.
                segments = SongLibrary.songPaths.get(i).split("/");
                try {
                    // Folders are compared by name only, so same-named folders in different places
                    // merge into one entry.
                    if (!SongListFragment2.folderNames.contains(segments[segments.length - 2])) {
                        SongListFragment2.folderNames.add(segments[segments.length - 2]);
                    }
                } catch(Exception e2) {}

                ++i;
            }

            // Count the songs in each folder
            i = 0;
            while (i < SongListFragment2.folderNames.size()) {
                int j = 0;
                int count = 0;
                while (j < SongLibrary.songPaths.size()) {
                    segments = SongLibrary.songPaths.get(j).split("/");
                    // Counting uses the same name-only rule as the list above, so the count covers
                    // every merged folder; paths with no parent segment are skipped here too.
                    if (segments.length > 1 && SongListFragment2.folderNames.get(i).equals(segments[segments.length - 2])) {
                        ++count;
                        SongListFragment2.folderFileNames.add(segments[segments.length - 1]);
                    }

                    ++j;
                }

                SongListFragment2.folderSongCounts.add(count);
                ++i;
            }

            System.out.println("Folder list: " + SongListFragment2.folderNames);
        } catch(Exception | OutOfMemoryError e) {
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            SongListFragment2.progressBar.setVisibility(View.GONE);
            SongListFragment2.adapter.clear();
            int i = 0;
            while (i < SongListFragment2.folderNames.size()) {
                // Each row's summary is the song count converted to a string.
                SongListFragment2.items.add(new MusicItem((String) SongListFragment2.folderNames.get(i), SongListFragment2.folderSongCounts.get(i) + ""));
                ++i;
            }

            SongListFragment2.listView.setVisibility(View.VISIBLE);
            SongListFragment2.listView.setAdapter(SongListFragment2.adapter);
        } catch(Exception ignored) {
        }
    }
}
