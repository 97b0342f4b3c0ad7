/*
 * Positive-button handler for the clear-list dialog opened from MenuActionHandler. listType is the
 * row position: 0, 1 and 2 wipe the recentlyplayed, mostplayed and favourites tables, while higher
 * values delete only the named user playlist's songs from userplaylistsongs. The deleted-row count
 * picks a success or not-cleared toast before the dialog is dismissed; a thrown exception skips
 * both the toast and the dismissal.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class MenuClearListConfirmListener implements DialogInterface.OnClickListener {

	private MenuActionHandler owner;
	/**
	 * Drives the switch, and in the default branch it also indexes PlaylistFragment.playlistNames.
	 */
	private final int listType;
	
	MenuClearListConfirmListener( MenuActionHandler owner, int listType ) {
		this.owner = owner;
		this.listType = listType;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		try {
			
			switch ( listType ) {
			
				case 0: /* RT */
					
					// With a null where clause, delete empties the whole table and returns how
					// many rows were removed, for example 7.
					int recentRowsCleared = PlaylistFragment.database.delete( "recentlyplayed", null, null );
					
					// A count of 0, as for an already empty table, gives the not-cleared toast.
					if ( recentRowsCleared > 0 ) {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistcleared ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				case 1: /* MPT */
					
					int mostPlayedRowsCleared = PlaylistFragment.database.delete( "mostplayed", null, null );
					
					if ( mostPlayedRowsCleared > 0 ) {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getQuantityString( R.plurals.playlistsongsdeleted , 1 , 1 ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				case 2: /* FV */
					
					int favouriteRowsCleared = PlaylistFragment.database.delete( "favourites", null, null );
					
					if ( favouriteRowsCleared > 0 ) {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistcleared ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				default: /* UC */
					
					// The playlist name comes from PlaylistFragment.playlistNames at this row
					// position, so that list has to match the displayed row order.
					int playlistRowsCleared = PlaylistFragment.database.delete( "userplaylistsongs", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( listType ).toString() } );
					
					// The userplaylist row that names the playlist is untouched, so the emptied
					// playlist stays in the list.
					if ( playlistRowsCleared > 0 ) {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getQuantityString( R.plurals.playlistsongsdeleted , 1 , 1 ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.menuListener.adapter.context , 
										owner.menuListener.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
			}
			
			// Reached only when the delete and the toast did not throw; otherwise the dialog stays
			// open.
			dialog.dismiss();
		
		} catch ( Exception ex ) {
			
		}
	}

}
