package com.quarolor.music.player;

/**
 * Callback interface for TextPopup items.
 * Called when an item of the popup is clicked.
 *
 */
public interface TextItemSelectedListener {
	/**
	 * Receives the id from ListItem.getId() of the clicked item, not its position.
	 */
	public abstract void onItemSelected(int actionId);
}
