/*
 * Handles a choice from the row popup built by ItemMenuClickListener. Id 1 loads the songs of the
 * list at position into the fragment's shared names, paths, albums, artists and icons lists, wraps
 * them in a PlaylistParcel under the "parce" extra and starts MusicPlayer, or shows an
 * empty-playlist toast when nothing was loaded. Ids 2 and 3 open confirmation dialogs whose
 * positive buttons pass position to MenuDeletePlaylistConfirmListener or
 * MenuClearListConfirmListener, which do the database work.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

final class MenuActionHandler implements TextItemSelectedListener {

	/**
	 * Package-visible because the dialog listeners reach the adapter, context and fragment through
	 * it.
	 */
	final ItemMenuClickListener menuListener;
	/**
	 * Row position; it picks the table read in the play branch and is passed to both confirm
	 * listeners.
	 */
	private final int position;
	private final MusicItem playlistItem;
	
	/**
	 * position is the row position, and playlistItem is the row's item, whose title names a user
	 * playlist.
	 */
	MenuActionHandler( ItemMenuClickListener menuListener, int position, MusicItem playlistItem ) {
		this.menuListener = menuListener;
		this.position = position;
		this.playlistItem = playlistItem;
	}
	
	@Override
	public final void onItemSelected( final int itemSelected ) {
		
		// Ids 1 to 3 are the ones ItemMenuClickListener adds; any other id matches no case and
		// does nothing.
		switch ( itemSelected ) {
			
		case 1:
			try { /* 0. RTPM, 1. MPTT, 2. FAVS, 3+. User Made Playlists */
						
						// The five lists live on the fragment and are reused on every call, so
						// they are emptied first; otherwise songs from the previously opened list
						// would be passed along too.
						menuListener.adapter.fragment.names.clear();
						menuListener.adapter.fragment.paths.clear();
						menuListener.adapter.fragment.icons.clear();
						menuListener.adapter.fragment.artists.clear();
						menuListener.adapter.fragment.albums.clear();
						
						// Set before any query runs, so it stays 1 even when the loading below
						// throws.
						PlaylistFragment.playlistOpened = 1;
						
						// Hides the soft keyboard, using the header view's window token, before
						// the player activity opens.
						MainActivity.inputMethodManager.hideSoftInputFromWindow( MainActivity.header.getWindowToken(), 0 );
						
						Intent playlistIntent = new Intent( menuListener.adapter.fragment.getActivity(), MusicPlayer.class );
						
						Cursor songCursor;
						
						// Each branch appends rows in cursor order, so index i in every list
						// describes the same song.
						switch ( position ) {
							
							case 0: /* RTPM */
								
								// Columns are read by position (1 name, 2 path, 3 album, 4 artist,
								// 5 icon), which ties this to the table's column order.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM recentlyplayed;" , null );
								
								// moveToFirst returns false on an empty table, which skips the
								// loop and leaves the lists empty.
								if ( songCursor.moveToFirst() ) {
									do {
										
										menuListener.adapter.fragment.paths.add( songCursor.getString( 2 ) );
										menuListener.adapter.fragment.names.add( songCursor.getString( 1 ) );
										menuListener.adapter.fragment.albums.add( songCursor.getString( 3 ) );
										menuListener.adapter.fragment.artists.add( songCursor.getString( 4 ) );
										menuListener.adapter.fragment.icons.add( songCursor.getString( 5 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								// Closed once all rows are read, so the cursor's resources are
								// released before the intent is filled.
								songCursor.close();
								
								// Built after the cursor loop, so the lists passed in already hold
								// every row of the table.
								playlistIntent.putExtra( "parce", new PlaylistParcel( menuListener.adapter.fragment.names, 
										  menuListener.adapter.fragment.paths, 
										  menuListener.adapter.fragment.albums, 
										  menuListener.adapter.fragment.artists, 
										  menuListener.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							case 1: /* MPTT */
								
								// Sorted by songtime descending, so the largest value comes first;
								// values 40, 95 and 12 are read as 95, 40, 12.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM mostplayed ORDER BY songtime DESC;" , null );
								
								if ( songCursor.moveToFirst() ) {
									do {
									
										menuListener.adapter.fragment.paths.add( songCursor.getString( 2 ) );
										menuListener.adapter.fragment.names.add( songCursor.getString( 1 ) );
										menuListener.adapter.fragment.albums.add( songCursor.getString( 3 ) );
										menuListener.adapter.fragment.artists.add( songCursor.getString( 4 ) );
										menuListener.adapter.fragment.icons.add( songCursor.getString( 5 ) );
										// Column 6 also goes into the fragment's times list, which
										// the parcel below does not receive.
										menuListener.adapter.fragment.times.add( songCursor.getString( 6 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( menuListener.adapter.fragment.names, 
										  menuListener.adapter.fragment.paths, 
										  menuListener.adapter.fragment.albums, 
										  menuListener.adapter.fragment.artists, 
										  menuListener.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							case 2: /* FAVS */
								
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM favourites;" , null );
								
								if ( songCursor.moveToFirst() ) {
									do {
										
										// This table is read by column name, so its column order
										// does not matter.
										menuListener.adapter.fragment.paths.add( songCursor.getString( songCursor.getColumnIndex( "songpath" ) ) );
										menuListener.adapter.fragment.names.add( songCursor.getString( songCursor.getColumnIndex( "songname" ) ) );
										menuListener.adapter.fragment.albums.add( songCursor.getString( songCursor.getColumnIndex( "songalbum" ) ) );
										menuListener.adapter.fragment.artists.add( songCursor.getString( songCursor.getColumnIndex( "songartist" ) ) );
										menuListener.adapter.fragment.icons.add( songCursor.getString( songCursor.getColumnIndex( "songicon" ) ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( menuListener.adapter.fragment.names, 
										  menuListener.adapter.fragment.paths, 
										  menuListener.adapter.fragment.albums, 
										  menuListener.adapter.fragment.artists, 
										  menuListener.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							default: /* USER MADE PLAYLISTS */
								
								// The item's name is bound as a query argument, so quotes or other
								// SQL characters in it are matched literally.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM userplaylistsongs WHERE playlistname=?;" , new String[] { playlistItem.getName() } );
								
								if ( songCursor.moveToFirst() ) {
									do {
										
										// Columns here are one place further along than in the
										// other tables: 2 name, 3 path, 4 album, 5 artist, 6 icon.
										menuListener.adapter.fragment.paths.add( songCursor.getString( 3 ) );
										menuListener.adapter.fragment.names.add( songCursor.getString( 2 ) );
										menuListener.adapter.fragment.albums.add( songCursor.getString( 4 ) );
										menuListener.adapter.fragment.artists.add( songCursor.getString( 5 ) );
										menuListener.adapter.fragment.icons.add( songCursor.getString( 6 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( menuListener.adapter.fragment.names, 
										  menuListener.adapter.fragment.paths, 
										  menuListener.adapter.fragment.albums, 
										  menuListener.adapter.fragment.artists, 
										  menuListener.adapter.fragment.icons, 
										  0 ) );
								
								break;
						}
						
						// names.size() counts the rows loaded by the branch above; zero rows means
						// no activity starts.
						if ( menuListener.adapter.fragment.names.size() > 0 ) {
							menuListener.adapter.fragment.startActivity( playlistIntent );
						} else {
							Toast.makeText( menuListener.adapter.fragment.getActivity() ,  
											menuListener.adapter.fragment.getResources().getString( R.string.playlistempty ) , 
											Toast.LENGTH_SHORT ).show();
						}
			} catch ( Exception e ) {
				// Any failure while loading, such as a query error, prints the trace and leaves
				// the lists as far as they were filled.
				e.printStackTrace();
			}
			
			break;

			
		case 2: // Delete
			// Built on the adapter's context; the confirm listener receives position and performs
			// the deletion itself.
			AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder( menuListener.adapter.context );
	 
			deleteDialogBuilder.setTitle( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) );
	 
			deleteDialogBuilder
				.setMessage( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylistconfirm ) )
				.setCancelable( false )
				.setPositiveButton( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) ,new MenuDeletePlaylistConfirmListener( this, position ) )
				.setNegativeButton( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylistcancel ) , new MenuDeletePlaylistCancelListener( this ) );
			
			AlertDialog deleteDialog = deleteDialogBuilder.create();
			// Called after create(), so the back button can cancel this dialog whatever was passed
			// to the builder.
			deleteDialog.setCancelable( true );
			deleteDialog.show();
			
			break;
			
		case 3: // Clear List
			// Built the same way as the delete dialog, but the positive button gets
			// MenuClearListConfirmListener, which empties the list and keeps the playlist.
			AlertDialog.Builder clearDialogBuilder = new AlertDialog.Builder( menuListener.adapter.context );
	 
			clearDialogBuilder.setTitle( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) );
	 
			clearDialogBuilder
				.setMessage( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylistconfirm ) )
				.setCancelable( false )
				.setPositiveButton( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) ,new MenuClearListConfirmListener( this, position ) )
				.setNegativeButton( menuListener.adapter.fragment.getResources().getString( R.string.menudeleteplaylistcancel ) , new MenuClearListCancelListener( this ) );
			
			AlertDialog clearDialog = clearDialogBuilder.create();
			clearDialog.setCancelable( true );
			clearDialog.show();
			
			break;
			
		}
		
	}
	
}
