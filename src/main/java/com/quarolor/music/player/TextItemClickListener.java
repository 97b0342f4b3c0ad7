/*
 * Forwards a click on one TextPopup row to the popup's listener with that row's action id, then
 * closes the popup.
 */
package com.quarolor.music.player;

import android.view.View;

final class TextItemClickListener implements View.OnClickListener {

	private TextPopup owner;
	
	private final int position;
	private final int itemId;
	
	TextItemClickListener(final TextPopup owner, final int position,
			final int actionId) {
		this.owner = owner;
		this.position = position;
		this.itemId = actionId;
	}

	@Override
	public final void onClick(final View widget) {
		if(this.owner.listener != null) {
			this.owner.listener.onItemSelected(this.itemId);
		}

		// allow text popup to be dismissed
		this.owner.getItem(this.position);
		 
		 // Set before closing; TextPopup.show() clears it again the next time the popup is
		 // displayed.
		 this.owner.dismissed = true;
		 this.owner.dismiss();
		
	}
}
