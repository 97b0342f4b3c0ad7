package com.quarolor.music.player;

/**
 * Callback interface for ActionPopup items.
 *
 */
public interface ActionItemSelectedListener {
	/**
	 * Receives the id from ListItem.getId() of the clicked item, not its position.
	 */
	public abstract void onItemSelected(int actionId);
}
