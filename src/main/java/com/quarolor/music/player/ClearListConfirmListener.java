/*
 * Positive-button handler for the clear-list confirmation opened from PlaylistActionHandler.
 * listType picks what to empty: 0, 1 and 2 clear the whole recentlyplayed, mostplayed or
 * favourites table, and any other value removes only one named playlist's rows from
 * userplaylistsongs. The number of deleted rows decides which toast appears, and the dialog is
 * dismissed afterwards; an exception skips both.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

final class ClearListConfirmListener implements DialogInterface.OnClickListener {

	private PlaylistActionHandler owner;
	/**
	 * Row position of the list; 0 to 2 are the fixed lists and 3 upward are user playlists.
	 */
	private final int listType;
	
	ClearListConfirmListener( PlaylistActionHandler owner, int listType ) {
		this.owner = owner;
		this.listType = listType;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		try {
			
			switch ( listType ) {
			
				case 0: /* RT */
					
					// A null where clause makes delete remove every row and return the count, so a
					// table of 12 rows returns 12 and shows the cleared toast.
					int numberRowsCleared0 = PlaylistFragment.database.delete( "recentlyplayed", null, null );
					
					// Zero deleted rows, as on an already empty table, shows the not-cleared
					// message instead.
					if ( numberRowsCleared0 > 0 ) {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistcleared ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				case 1: /* MPT */
					
					int numberRowsCleared1 = PlaylistFragment.database.delete( "mostplayed", null, null );
					
					if ( numberRowsCleared1 > 0 ) {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getQuantityString( R.plurals.playlistsongsdeleted , 1 , 1 ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				case 2: /* FV */
					
					int numberRowsCleared2 = PlaylistFragment.database.delete( "favourites", null, null );
					
					if ( numberRowsCleared2 > 0 ) {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistcleared ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
					
				default: /* UC */
					
					// The name is read from PlaylistFragment.playlistNames at the row's position, so
					// that list must keep the same order as the shown rows.
					int numberRowsCleared4 = PlaylistFragment.database.delete( "userplaylistsongs", "playlistname=?", new String[] { PlaylistFragment.playlistNames.get( listType ).toString() } );
					
					// Only the songs are removed; the playlist's own userplaylist row is
					// untouched, so the playlist itself stays listed.
					if ( numberRowsCleared4 > 0 ) {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getQuantityString( R.plurals.playlistsongsdeleted , 1 , 1 ) , 
										Toast.LENGTH_SHORT ).show();
					} else {
						Toast.makeText( owner.owner.adapter.context , 
										owner.owner.adapter.fragment.getResources().getString( R.string.playlistnotcleared ) , 
										Toast.LENGTH_SHORT ).show();
					}
					break;
			}
			
			// Dismissal comes after the toast, so it runs only when the delete did not throw.
			dialog.dismiss();
		
		} catch ( Exception ex ) {
			
		}
	}

}
