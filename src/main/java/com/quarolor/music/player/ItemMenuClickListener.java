/*
 * Opens the action popup for a playlist row's menu button. It fills a TextPopup with entries whose
 * ids 1, 2 and 3 MenuActionHandler reads as play, delete and clear, stores the popup in the
 * fragment's actionMenu, and attaches a handler that carries this row's position and item.
 */
package com.quarolor.music.player;

import android.view.View;

final class ItemMenuClickListener implements View.OnClickListener {

	/**
	 * Package-visible so MenuActionHandler and its dialog listeners can reach the fragment and
	 * context through it.
	 */
	PlaylistAdapter2 adapter;
	private final int position;
	private final MusicItem playlistItem;
	
	ItemMenuClickListener( PlaylistAdapter2 adapter, int position, MusicItem playlistItem ) {
		this.adapter = adapter;
		this.position = position;
		this.playlistItem = playlistItem;
	}
	
	@Override
	public final void onClick( View view ) {
		
		ListItem play = new ListItem( 1, adapter.fragment.getResources().getString( R.string.menuplay ) );
		ListItem delete = new ListItem( 2, adapter.fragment.getResources().getString( R.string.menudeleteplaylist ) );
		ListItem clearList = new ListItem( 3, adapter.fragment.getResources().getString( R.string.menuclearplaylist ) );
		
			adapter.fragment.actionMenu = new TextPopup( adapter.fragment.getActivity() , 1 );
		
			// Positions 0 to 2 are the fixed lists and get no delete entry; position 4, for
			// example, shows all three entries.
			if ( position < 3 ) { /* RT, MP, FV */

					adapter.fragment.actionMenu.addItem( play );
					adapter.fragment.actionMenu.addItem( clearList );

			} else { /* UC */

					adapter.fragment.actionMenu.addItem( play );
					adapter.fragment.actionMenu.addItem( clearList );
					adapter.fragment.actionMenu.addItem( delete );

			}
			
			adapter.fragment.actionMenu.show( view );
			adapter.fragment.actionMenu.setListener( new MenuActionHandler( this, position, playlistItem ) );
			
	}

}
