/*
 * Handles a tap on a playlist row. When the row's name equals the add-new-playlist string, it
 * shows a custom dialog sized to the screen, with a text box and create and cancel buttons wired
 * to CreatePlaylistClickListener and CancelDialogClickListener. Any other row opens
 * InnerSongsDisplayPlaylist with the selection mode and playlist name as extras.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class PlaylistItemClickListener2 implements View.OnClickListener {

	/**
	 * Package-visible because CreatePlaylistClickListener reads the fragment through it.
	 */
	final PlaylistAdapter2 adapter;
	private final MusicItem playlistItem;
	/**
	 * Passed through unchanged as the "select" extra.
	 */
	private final int selectMode;
	
	PlaylistItemClickListener2( PlaylistAdapter2 adapter, MusicItem musicItem, int selectionMode ) {
		this.adapter = adapter;
		this.playlistItem = musicItem;
		this.selectMode = selectionMode;
	}
	
	@SuppressWarnings( "deprecation" )
	@Override
	public final void onClick( View view ) {
		
		try {
			
			// Matching is on the localized display text, so the add row is recognised by its name
			// rather than by a flag.
			if ( playlistItem.getName().equals( adapter.fragment.getResources().getString( R.string.addnewplaylist ) ) ) {
				
				int width;
				int viewWidth = 0;
				
				// Dialog width: display width less a twentieth of it
				try {
					
					Display display = adapter.fragment.getActivity().getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize( size );
					width = size.x;
					// For a 1080-pixel display, 1080 / 20 = 54, so the dialog is 1026 pixels wide.
					viewWidth = size.x / 20;
					viewWidth = width - viewWidth;
					
				} catch ( Exception ex ) {
					
				} catch ( java.lang.NoSuchMethodError e ) { // Display.getSize is missing on older APIs
					
					Display display = adapter.fragment.getActivity().getWindowManager().getDefaultDisplay();
					width = display.getWidth();
					// Same result computed in one step; a 720-pixel display gives 720 - 36 = 684.
					viewWidth = width - width/20;
					
				}
				
				final Dialog dialog = new Dialog( adapter.fragment.getActivity(), R.style.ItemTitleClear_Holo_Light_Dialog2 );
				dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
				// A transparent window background lets the layout's own background show without a
				// default dialog frame behind it.
				dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
				
				// setContentView must come before the findViewById calls below, or they would
				// return null.
				dialog.setContentView( R.layout.newplaylistdialog );
				dialog.getWindow().setLayout( viewWidth, LayoutParams.WRAP_CONTENT );

				Button createPlaylist = (Button) dialog.findViewById( R.id.createplaylist_button );
				Button cancelPlaylist = (Button) dialog.findViewById( R.id.cancelplaylist_button );
				final EditText editText = (EditText) dialog.findViewById( R.id.editableTextBox );
				
				editText.requestFocus();
				
				createPlaylist.setOnClickListener( new CreatePlaylistClickListener( this, editText, dialog ) );
				
				cancelPlaylist.setOnClickListener( new CancelDialogClickListener( this, dialog ) );

				dialog.show();
				
			} else {

				// Set before the activity starts, as the play action in the menu handlers also
				// does.
				PlaylistFragment.playlistOpened = 1;
				
				final Intent intent = new Intent( adapter.fragment.getActivity(), InnerSongsDisplayPlaylist.class );
				intent.putExtra( "select", selectMode );
				intent.putExtra( "name", playlistItem.getName() );
				
				adapter.fragment.startActivity( intent );
			}
			
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
	}

}
