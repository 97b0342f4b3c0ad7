/*
 * Reacts to a choice in a playlist row's popup, reached through SongLongClickListener4. Choice 1
 * refills the fragment's shared song lists from the table chosen by listType and sends them to
 * MusicPlayer in a PlaylistParcel under "parce", or shows a toast when the list is empty. Choices
 * 2 and 3 show confirmation dialogs whose positive buttons pass listType on to
 * DeletePlaylistConfirmListener or ClearListConfirmListener, which run the deletes.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

final class PlaylistActionHandler implements TextItemSelectedListener {

	/**
	 * Package-visible; ClearListConfirmListener and DeletePlaylistConfirmListener reach the
	 * adapter and fragment through owner.owner.
	 */
	final SongLongClickListener4 owner;
	private final int listType;
	private final MusicItem playlistItem;
	
	/**
	 * listType is the row position, kept as the list type. playlistItem is the row's item, and its
	 * title names the user playlist.
	 */
	PlaylistActionHandler( SongLongClickListener4 owner, int listType, MusicItem playlistItem ) {
		this.owner = owner;
		this.listType = listType;
		this.playlistItem = playlistItem;
	}
	
	@Override
	public final void onItemSelected( final int itemSelected ) {
		
		// Only ids 1, 2 and 3 are handled; any other id leaves everything unchanged.
		switch ( itemSelected ) {
			
		case 1:
			try { /* 0. RTPM, 1. MPTT, 2. FAVS, 3+. User Made Playlists */
						
						// These fragment lists are shared across calls, so clearing them first
						// keeps the previous list's songs out of the new parcel.
						owner.adapter.fragment.names.clear();
						owner.adapter.fragment.paths.clear();
						owner.adapter.fragment.icons.clear();
						owner.adapter.fragment.artists.clear();
						owner.adapter.fragment.albums.clear();
						
						// Assigned before the queries, so the flag is 1 even if loading fails
						// below.
						PlaylistFragment.playlistOpened = 1;
						
						// Dismisses the soft keyboard through the header view's window token
						// before the player starts.
						MainActivity.inputMethodManager.hideSoftInputFromWindow( MainActivity.header.getWindowToken(), 0 );
						
						Intent playlistIntent = new Intent( owner.adapter.fragment.getActivity(), MusicPlayer.class );
						
						Cursor songCursor;
						
						// listType chooses the table; every branch adds one entry per row to each
						// list, which keeps the lists aligned by index.
						switch ( listType ) {
							
							case 0: /* RTPM */
								
								// Columns are read by position (1 name, 2 path, 3 album, 4 artist,
								// 5 icon), so this depends on the table's column order.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM recentlyplayed;" , null );
								
								// On an empty result moveToFirst is false, the loop is skipped and
								// the lists stay empty.
								if ( songCursor.moveToFirst() ) {
									do {
										
										owner.adapter.fragment.paths.add( songCursor.getString( 2 ) );
										owner.adapter.fragment.names.add( songCursor.getString( 1 ) );
										owner.adapter.fragment.albums.add( songCursor.getString( 3 ) );
										owner.adapter.fragment.artists.add( songCursor.getString( 4 ) );
										owner.adapter.fragment.icons.add( songCursor.getString( 5 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								// Closing here, after all rows are read, frees the cursor before
								// the intent is filled.
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( owner.adapter.fragment.names, 
										  owner.adapter.fragment.paths, 
										  owner.adapter.fragment.albums, 
										  owner.adapter.fragment.artists, 
										  owner.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							case 1: /* MPTT */
								
								// songtime DESC puts the largest value first; 30, 70 and 10 are
								// read in the order 70, 30, 10.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM mostplayed ORDER BY songtime DESC;" , null );
								
								if ( songCursor.moveToFirst() ) {
									do {
									
										owner.adapter.fragment.paths.add( songCursor.getString( 2 ) );
										owner.adapter.fragment.names.add( songCursor.getString( 1 ) );
										owner.adapter.fragment.albums.add( songCursor.getString( 3 ) );
										owner.adapter.fragment.artists.add( songCursor.getString( 4 ) );
										owner.adapter.fragment.icons.add( songCursor.getString( 5 ) );
										// Only this branch fills times, and that list is not part
										// of the parcel.
										owner.adapter.fragment.times.add( songCursor.getString( 6 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( owner.adapter.fragment.names, 
										  owner.adapter.fragment.paths, 
										  owner.adapter.fragment.albums, 
										  owner.adapter.fragment.artists, 
										  owner.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							case 2: /* FAVS */
								
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM favourites;" , null );
								
								if ( songCursor.moveToFirst() ) {
									do {
										
										// Looked up by column name, so the order of the columns in
										// favourites does not matter here.
										owner.adapter.fragment.paths.add( songCursor.getString( songCursor.getColumnIndex( "songpath" ) ) );
										owner.adapter.fragment.names.add( songCursor.getString( songCursor.getColumnIndex( "songname" ) ) );
										owner.adapter.fragment.albums.add( songCursor.getString( songCursor.getColumnIndex( "songalbum" ) ) );
										owner.adapter.fragment.artists.add( songCursor.getString( songCursor.getColumnIndex( "songartist" ) ) );
										owner.adapter.fragment.icons.add( songCursor.getString( songCursor.getColumnIndex( "songicon" ) ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( owner.adapter.fragment.names, 
										  owner.adapter.fragment.paths, 
										  owner.adapter.fragment.albums, 
										  owner.adapter.fragment.artists, 
										  owner.adapter.fragment.icons, 
										  0 ) );
								
								break;
								
							default: /* USER MADE PLAYLISTS */
								
								// The playlist name from the row's item is a bound argument, so it
								// is compared as a plain value.
								songCursor = PlaylistFragment.database.rawQuery( "SELECT * FROM userplaylistsongs WHERE playlistname=?;" , new String[] { playlistItem.getName() } );
								
								if ( songCursor.moveToFirst() ) {
									do {
										
										// Here the columns sit one place further along: 2 name, 3
										// path, 4 album, 5 artist, 6 icon.
										owner.adapter.fragment.paths.add( songCursor.getString( 3 ) );
										owner.adapter.fragment.names.add( songCursor.getString( 2 ) );
										owner.adapter.fragment.albums.add( songCursor.getString( 4 ) );
										owner.adapter.fragment.artists.add( songCursor.getString( 5 ) );
										owner.adapter.fragment.icons.add( songCursor.getString( 6 ) );
										
									} while ( songCursor.moveToNext() );
								}
								
								songCursor.close();
								
								playlistIntent.putExtra( "parce", new PlaylistParcel( owner.adapter.fragment.names, 
										  owner.adapter.fragment.paths, 
										  owner.adapter.fragment.albums, 
										  owner.adapter.fragment.artists, 
										  owner.adapter.fragment.icons, 
										  0 ) );
								
								break;
						}
						
						// The activity starts only when at least one song was loaded; an empty
						// favourites table, for example, gives the empty toast.
						if ( owner.adapter.fragment.names.size() > 0 ) {
							owner.adapter.fragment.startActivity( playlistIntent );
						} else {
							Toast.makeText( owner.adapter.fragment.getActivity() ,  
											owner.adapter.fragment.getResources().getString( R.string.playlistempty ) , 
											Toast.LENGTH_SHORT ).show();
						}
			} catch ( Exception e ) {
				// Any exception in this block, such as one from a query, is printed and the menu
				// action ends quietly.
				e.printStackTrace();
			}
			
			break;

			
		case 2: // Delete
			// The dialog uses the adapter's context; the delete itself happens in
			// DeletePlaylistConfirmListener.
			AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder( owner.adapter.context );
	 
			deleteDialogBuilder.setTitle( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) );
	 
			deleteDialogBuilder
				.setMessage( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylistconfirm ) )
				.setCancelable( false )
				.setPositiveButton( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) ,new DeletePlaylistConfirmListener( this , listType ) )
				.setNegativeButton( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylistcancel ) , new DeletePlaylistCancelListener( this ) );
			
			AlertDialog deleteDialog = deleteDialogBuilder.create();
			// Applied after create(), this makes the dialog cancelable with the back button
			// regardless of the builder setting.
			deleteDialog.setCancelable( true );
			deleteDialog.show();
			
			break;
			
		case 3: // Clear List
			// Built like the delete dialog, but confirming empties the list through
			// ClearListConfirmListener and keeps the playlist itself.
			AlertDialog.Builder clearDialogBuilder = new AlertDialog.Builder( owner.adapter.context );
	 
			clearDialogBuilder.setTitle( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) );
	 
			clearDialogBuilder
				.setMessage( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylistconfirm ) )
				.setCancelable( false )
				.setPositiveButton( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) ,new ClearListConfirmListener( this , listType ) )
				.setNegativeButton( owner.adapter.fragment.getResources().getString( R.string.menudeleteplaylistcancel ) , new ClearListCancelListener( this ) );
			
			AlertDialog clearDialog = clearDialogBuilder.create();
			clearDialog.setCancelable( true );
			clearDialog.show();
			
			break;
			
		}
		
	}
	
}
