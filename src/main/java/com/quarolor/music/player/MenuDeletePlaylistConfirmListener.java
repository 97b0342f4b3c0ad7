/*
 * Deletes the user playlist named at position in PlaylistFragment.playlistNames once the delete
 * dialog from MenuActionHandler is confirmed. The userplaylist row is removed first, then its
 * songs in userplaylistsongs; the first count picks the toast, and a successful delete starts
 * PlaylistLoadTask to rebuild the lists before the dialog closes.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class MenuDeletePlaylistConfirmListener implements DialogInterface.OnClickListener {

	private MenuActionHandler owner;
	private final int position;
	
	MenuDeletePlaylistConfirmListener( MenuActionHandler owner, int position ) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		try {

			int numberRowsDeleted = PlaylistFragment.database.delete( "userplaylist", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( position ).toString() } );
			
			PlaylistFragment.database.delete( "userplaylistsongs", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( position ).toString() } );
			
			// Only the userplaylist count matters: zero means no playlist had that name, and the
			// not-cleared toast shows even if songs were removed.
			if ( numberRowsDeleted > 0 ) {
				Toast.makeText( owner.menuListener.adapter.context , 
								owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistdeleted ) , 
								Toast.LENGTH_SHORT ).show();
				new PlaylistLoadTask().execute();
			} else {
				Toast.makeText( owner.menuListener.adapter.context , 
								owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
								Toast.LENGTH_SHORT ).show();
			}
			
			dialog.dismiss();
		
		} catch ( Exception ex ) {
			
		}
		
	}

}
