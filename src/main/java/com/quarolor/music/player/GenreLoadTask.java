/*
 * Loads genre ids and names from MediaStore's external genre table on a background thread and then
 * shows them in SongsFragment's list. onPreExecute clears genreNames and genreIds, and
 * doInBackground fills them in matching order. onPostExecute turns each name into a MusicItem in
 * genreItems, hides the progress bar and attaches the adapter. The constructor reads
 * SongsFragment.context, so the fragment's onCreate must have run first.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

public final class GenreLoadTask extends AsyncTask {
    private ContentResolver contentResolver;
    private Uri genreUri;

    public GenreLoadTask() {
        super();
        this.genreUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        this.contentResolver = SongsFragment.context.getContentResolver();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Errors, OutOfMemoryError included, are swallowed; the lists keep whatever was added
        // before the failure.
        try {
            String[] projection = new String[]{"_id", "name"};
            Cursor cursor = this.contentResolver.query(this.genreUri, projection, null, null, null);
            if(cursor != null) {
                if(cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        // A name already seen is skipped together with its id, so a duplicate name
                        // keeps the first id and both lists stay aligned for GenrePlayListener's
                        // lookup by position.
                        if(!SongsFragment.genreNames.contains(cursor.getString(1))) {
                            SongsFragment.genreIds.add(cursor.getString(0));
                            SongsFragment.genreNames.add(cursor.getString(1));
                        }
                    }
                }
            }

            cursor.close();
        }
        catch(Exception | OutOfMemoryError ex) {
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            // ArrayAdapter.clear empties the genreItems list the adapter was built on, so rows
            // from an earlier load are not duplicated by the loop below.
            SongsFragment.adapter.clear();
            SongsFragment.progressBar.setVisibility(View.GONE);
            int i = 0;
            while (i < SongsFragment.genreNames.size()){
                SongsFragment.genreItems.add(new MusicItem((String) SongsFragment.genreNames.get(i), false));
                ++i;
            }

            SongsFragment.listView.setVisibility(View.VISIBLE);
            SongsFragment.listView.setAdapter(SongsFragment.adapter);
        }
        catch(Exception ex) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        SongsFragment.genreNames.clear();
        SongsFragment.genreIds.clear();
    }
}
