package com.quarolor.music.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Loads album names and ids from the media store in the background, then builds two-album rows on
 * the UI thread.
 */
public final class AlbumLoadTask extends AsyncTask
{
  private ContentResolver contentResolver = AlbumsFragment.context.getContentResolver();
  private Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    try
    {
      String[] arrayOfString = { "album", "_id" };
      // Sorted by album_key. Albums sharing a name keep only the first id seen.
      Cursor localCursor = this.contentResolver.query(this.albumsUri, arrayOfString, null, null, "album_key");
      // A null or empty cursor adds nothing.
      if ((localCursor != null) && (localCursor.getCount() > 0))
        while (localCursor.moveToNext())
          if (!AlbumsFragment.albumKeys.contains(localCursor.getString(0)))
          {
            // Names and ids are appended together so one index gives both an album's name and its
            // id.
            AlbumsFragment.albumKeys.add(localCursor.getString(0));
            AlbumsFragment.albumIds.add(localCursor.getString(1));
          }
      localCursor.close();
      return null;
    }
    catch (Exception localException)
    {
      return null;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
    }
    return null;
  }

  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    try
    {
      AlbumsFragment.progressBar.setVisibility(8);
      AlbumsFragment.adapter.clear();
      // each row holds two albums; a trailing odd album gets a row of its own
      int i = 0;
      while (i < AlbumsFragment.albumKeys.size())
      {
        // Example: 5 albums give rows (0,1), (2,3) and (4).
        if (i <= -2 + AlbumsFragment.albumKeys.size())
          AlbumsFragment.albumItems.add(new MusicItem((String)AlbumsFragment.albumKeys.get(i), (String)AlbumsFragment.albumKeys.get(i + 1), (String)AlbumsFragment.albumIds.get(i), (String)AlbumsFragment.albumIds.get(i + 1)));
        else
          AlbumsFragment.albumItems.add(new MusicItem((String)AlbumsFragment.albumKeys.get(i), (String)AlbumsFragment.albumIds.get(i)));
        i += 2;
      }
      AlbumsFragment.listView.setVisibility(0);
      AlbumsFragment.listView.setAdapter(AlbumsFragment.adapter);
      // The next loading step starts only after the list is shown.
      new LoadArtistsTask().execute(new Object[0]);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Cleared before loading, because the contains check would otherwise skip every album already
   * seen.
   */
  protected final void onPreExecute()
  {
    super.onPreExecute();
    AlbumsFragment.albumKeys.clear();
    AlbumsFragment.albumIds.clear();
  }
}
