/*
 * Opens a play/delete popup when an artist row is long-pressed, stores it in
 * owner.owner.actionMenu and passes the choice, with the pressed MusicItem, to
 * SongMenuActionHandler.
 */
package com.quarolor.music.player;

import android.view.View;

final class SongLongClickHandler implements View.OnLongClickListener
{
	private final MusicItem song;
	
	ArtistAdapter owner;
	
	SongLongClickHandler(ArtistAdapter owner,
                              MusicItem song)
	{
        this.owner = owner;
		this.song = song;
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		// Ids 1 and 2 are the option values that SongMenuActionHandler switches on.
		ListItem play = new ListItem(1,
				owner.owner.getResources().getString(R.string.play));
		ListItem delete = new ListItem(2,
				owner.owner.getResources().getString(R.string.delete));
		
		owner.owner.actionMenu = new TextPopup(owner.owner.getActivity(),
				1);
		owner.owner.actionMenu.addItem(play);
		owner.owner.actionMenu.addItem(delete);
		owner.owner.actionMenu.show(v);
		owner.owner.actionMenu.setListener(new SongMenuActionHandler(this, song));
		return false;
	}
}
