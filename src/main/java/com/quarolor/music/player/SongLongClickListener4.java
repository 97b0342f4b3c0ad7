/*
 * Long-pressing a playlist row opens a TextPopup offering play and remove, plus add-to for rows at
 * position 3 and beyond. The choice goes to PlaylistActionHandler with the row's position and
 * entry, and the popup is stored on the fragment as actionMenu.
 */
package com.quarolor.music.player;

import android.view.View;
import android.view.View.OnLongClickListener;

final class SongLongClickListener4 implements OnLongClickListener {
	PlaylistAdapter2 adapter;

	private final int position;
	private final MusicItem item;

	SongLongClickListener4(PlaylistAdapter2 adapter, int position,
			MusicItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View v) {
		ListItem play = new ListItem(1, adapter.fragment.getResources()
				.getString(R.string.play_text));
		ListItem remove = new ListItem(3, adapter.fragment.getResources()
				.getString(R.string.removemylist_text));
		ListItem addto = new ListItem(2, adapter.fragment.getResources()
				.getString(R.string.addto_text));

		adapter.fragment.actionMenu = new TextPopup(adapter.fragment.getActivity(),
				1);

		if (position < 3) {

			adapter.fragment.actionMenu.addItem(play);
			adapter.fragment.actionMenu.addItem(remove);
		} else {

			adapter.fragment.actionMenu.addItem(play);
			adapter.fragment.actionMenu.addItem(remove);
			adapter.fragment.actionMenu.addItem(addto);
		}
		adapter.fragment.actionMenu.show(v);
		adapter.fragment.actionMenu
				.setListener(new PlaylistActionHandler(this, position, item));

		// Returning false leaves the long press unconsumed, so the row's click listener may also
		// fire when the finger lifts.
		return false;
	}
}
