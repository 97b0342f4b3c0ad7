/*
 * Shows a two-item text popup, play and select, anchored to the tapped view for one song of an
 * ArtistAdapter, and hands the picked item to a SongOptionsListener holding that song.
 */
package com.quarolor.music.player;

import android.view.View;

final class PlaylistMenuClickListener implements View.OnClickListener {
	private final MusicItem song;
	ArtistAdapter owner;

	PlaylistMenuClickListener(ArtistAdapter adapter, MusicItem item) {
		owner = adapter;
		song = item;
	}

	@Override
	public final void onClick(View v) {
		ListItem actionPlay = new ListItem(1, owner.owner.getResources().getString(R.string.menu_play));
		ListItem actionPlaylist = new ListItem(2, owner.owner.getResources().getString(R.string.menu_select));
		// A new popup is built on every click and stored on the adapter's owner, replacing any
		// earlier one; its listener is set after show.
		owner.owner.actionMenu = new TextPopup(owner.owner.getActivity(), 1);
		owner.owner.actionMenu.addItem(actionPlay);
		owner.owner.actionMenu.addItem(actionPlaylist);
		owner.owner.actionMenu.show(v);
		owner.owner.actionMenu.setListener(new SongOptionsListener(this, song));
	}
}
