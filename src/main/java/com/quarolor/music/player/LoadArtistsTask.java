/*
 * Fills the artist list from the media store in three steps, with all state held in
 * SongListFragment's static fields. onPreExecute clears artistNames, and doInBackground reads the
 * artist of every album, keeping each name once. onPostExecute then turns the names into MusicItem
 * rows and shows the list.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

public final class LoadArtistsTask extends AsyncTask {
	/**
	 * Read when the task is constructed, so SongListFragment.onCreate must already have set
	 * appContext.
	 */
	private ContentResolver musicResolver = SongListFragment.appContext.getContentResolver();
	private Uri musicUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
	/**
	 * Collects the distinct artist names of the albums.
	 */
	@Override
	protected final Object doInBackground(Object... params) {

		
		try{
			 String[] projection={MediaStore.Audio.AlbumColumns.ARTIST};
				// Rows come sorted by album key and repeat artists are skipped with contains, so
				// the first album of each artist decides the list order.
				Cursor musicCursor = musicResolver.query(musicUri, projection, null, null, MediaStore.Audio.AlbumColumns.ALBUM_KEY);
				if(musicCursor!=null && musicCursor.getCount() > 0)
				{
					if (musicCursor.moveToFirst()) {
						do {
							if(!SongListFragment.artistNames.contains(musicCursor.getString(0))){
							SongListFragment.artistNames.add(musicCursor.getString(0));
							}
							
						}while(musicCursor.moveToNext());
					}
				}
				musicCursor.close();

		}
		catch(Exception e){
			
		}catch(OutOfMemoryError e)
		{
		
		}
		return null;
	}
	/**
	 * Post Execute of the LoadArtistsTask
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		try{
			
			// clear() empties the shared artistItems list, so the refill below does not append to
			// old entries.
			SongListFragment.artistAdapter.clear();
			SongListFragment.progressBar.setVisibility(View.GONE);
    		   // artistItems is the list the adapter was built on, so adding to it here fills the
    		   // adapter directly.
    		   for(int i=0;i<SongListFragment.artistNames.size();i++){
    			    SongListFragment.artistItems.add(new MusicItem((String)SongListFragment.artistNames.get(i),false));
    		   }
    			
    			SongListFragment.artistListView.setVisibility(View.VISIBLE);
    			SongListFragment.artistListView.setAdapter(SongListFragment.artistAdapter);

       }catch(Exception e){
			
		}
	}
	/**
	 * Pre Execute of the LoadArtistsTask
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		SongListFragment.artistNames.clear();
	}

}
