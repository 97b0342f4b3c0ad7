/*
 * Loads album names and ids from the media store off the main thread, then builds the list items
 * and shows the album list. onPreExecute empties the shared name and id lists. doInBackground
 * refills them in album_key order and skips names already seen. onPostExecute pairs the albums
 * into MusicItems, swaps the progress bar for the list and starts a LoadArtistsTask. All state
 * lives in AlbumsFragment's static fields.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

public final class AlbumLoadTask extends AsyncTask
{
  /**
   * Read when the task object is created, so AlbumsFragment.context must already be set.
   */
  private ContentResolver contentResolver = AlbumsFragment.context.getContentResolver();
  private Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

  protected final Object doInBackground(Object[] params)
  {
    try
    {
      String[] projection = { "album", "_id" };
      Cursor cursor = this.contentResolver.query(this.albumsUri, projection, null, null, "album_key");
      // Names are deduplicated, so two albums that share a name keep only the first id. Names and
      // ids stay index-aligned because they are added together.
      if ((cursor != null) && (cursor.getCount() > 0))
        while (cursor.moveToNext())
          if (!AlbumsFragment.albumNames.contains(cursor.getString(0)))
          {
            AlbumsFragment.albumNames.add(cursor.getString(0));
            AlbumsFragment.albumIds.add(cursor.getString(1));
          }
      cursor.close();
      return null;
    }
    catch (Exception e)
    {
      return null;
    }
    catch (OutOfMemoryError e)
    {
    }
    return null;
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    try
    {
      AlbumsFragment.progressBar.setVisibility(View.GONE);
      // The adapter's backing list is albumItems, so this empties it before the new rows are
      // appended.
      AlbumsFragment.adapter.clear();
      // each row holds two albums; a trailing odd album gets a row of its own
      int i = 0;
      while (i < AlbumsFragment.albumNames.size())
      {
        // With five names, i = 0 and i = 2 give the paired rows (0,1) and (2,3). At i = 4 the test
        // is 4 <= 3, which fails, so album 4 gets a single-album row.
        if (i <= -2 + AlbumsFragment.albumNames.size())
          AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumNames.get(i + 1), AlbumsFragment.albumIds.get(i), AlbumsFragment.albumIds.get(i + 1)));
        else
          AlbumsFragment.albumItems.add(new MusicItem(AlbumsFragment.albumNames.get(i), AlbumsFragment.albumIds.get(i)));
        i += 2;
      }
      AlbumsFragment.listView.setVisibility(View.VISIBLE);
      AlbumsFragment.listView.setAdapter(AlbumsFragment.adapter);
      // Artist loading starts only after the album list is shown.
      new LoadArtistsTask().execute(new Object[0]);
      return;
    }
    catch (Exception e)
    {
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    AlbumsFragment.albumNames.clear();
    AlbumsFragment.albumIds.clear();
  }
}
