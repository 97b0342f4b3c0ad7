/*
 * Positive-button handler that deletes the user playlist whose name sits at position in
 * PlaylistFragment.playlistNames. It removes the playlist's row from userplaylist and its songs
 * from userplaylistsongs, picks the toast from the first count, reloads the lists through
 * PlaylistLoadTask when a row was removed, and dismisses the dialog.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {

	private PlaylistActionHandler owner;
	private final int position;
	
	DeletePlaylistConfirmListener( PlaylistActionHandler owner, int position ) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		try {

			int numberRowsDeleted = PlaylistFragment.database.delete( "userplaylist", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( position ).toString() } );
			
			// The number of removed songs is not kept; only the playlist row count decides the
			// outcome, so an empty playlist still reports deleted.
			PlaylistFragment.database.delete( "userplaylistsongs", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( position ).toString() } );
			
			if ( numberRowsDeleted > 0 ) {
				Toast.makeText( owner.owner.adapter.context , 
								owner.owner.adapter.fragment.getResources().getString( R.string.playlistdeleted ) , 
								Toast.LENGTH_SHORT ).show();
				new PlaylistLoadTask().execute();
			} else {
				Toast.makeText( owner.owner.adapter.context , 
								owner.owner.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
								Toast.LENGTH_SHORT ).show();
			}
			
			dialog.dismiss();
		
		} catch ( Exception ex ) {
			
		}
		
	}

}
