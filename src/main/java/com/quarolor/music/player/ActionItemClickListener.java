/*
 * Forwards a click on one ActionPopup row to the popup's listener with that row's action id, then
 * closes the popup.
 */
package com.quarolor.music.player;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener {

	private ActionPopup owner;
	
	private final int position;
	private final int itemId;
	
	ActionItemClickListener(final ActionPopup owner, final int pos,
			final int actionId) {
		this.owner = owner;
		this.position = pos;
		this.itemId = actionId;
	}

	@Override
	public final void onClick(final View widget) {
		if(this.owner.listener != null) {
			this.owner.listener.onItemSelected(this.itemId);
		}

		// allow action popup to be dismissed
		this.owner.getItem(this.position);
		// Set before closing; show() clears it again the next time the popup is displayed.
		this.owner.dismissed = true;
		
		this.owner.dismiss();
		
	}
}
