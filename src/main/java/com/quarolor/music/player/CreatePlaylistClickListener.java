/*
 * Create-button handler for the new-playlist dialog. It rejects an empty name, then loads every
 * existing name from userplaylist and rejects an exact match; otherwise it inserts the name,
 * starts PlaylistLoadTask to reload the lists and closes the dialog. On either rejection a toast
 * appears and the dialog stays open.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class CreatePlaylistClickListener implements View.OnClickListener {
	
	private PlaylistItemClickListener2 owner;
	private final EditText nameInput;
	private final Dialog dialog;
	
	CreatePlaylistClickListener( PlaylistItemClickListener2 owner, EditText nameInput, Dialog dialog ) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick( View view ) {
		
		// Only the length is checked, so a name made of spaces passes.
		if ( nameInput.getText().toString().length() > 0 ) {
			
			ArrayList<String> existingNames = new ArrayList<String>();
			
			Cursor cursor = PlaylistFragment.database.rawQuery( "SELECT * FROM userplaylist;" , null );
			
			if ( cursor.moveToFirst() ) {
				do {
					// Column 1 is read as the playlist name, which ties this to the table's column
					// order.
					existingNames.add( cursor.getString( 1 ) );
				} while ( cursor.moveToNext() );
			}
			cursor.close();
			
			// contains compares with String.equals, so the match is case-sensitive: Rock and rock
			// can both exist.
			if ( !existingNames.contains( ( nameInput.getText().toString() ) ) ) {				
				
				PlaylistFragment.database.execSQL( "INSERT INTO userplaylist(playlistname) VALUES (?);", new String[] { nameInput.getText().toString() } );
				new PlaylistLoadTask().execute();
				dialog.dismiss();
				
			} else {
				Toast.makeText( owner.adapter.fragment.getActivity(), nameInput.getText().toString() + " " +  owner.adapter.fragment.getResources().getString( R.string.nameexists ), Toast.LENGTH_SHORT ).show();
			}

		} else {
			Toast.makeText( owner.adapter.fragment.getActivity(), "Name Empty", Toast.LENGTH_SHORT ).show();
		}
	}

}
