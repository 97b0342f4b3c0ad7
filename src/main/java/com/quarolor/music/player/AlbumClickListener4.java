/*
 * Opens a two-entry popup (play all, delete) anchored to the tapped options view of an album row,
 * and hands the chosen entry to an AlbumMenuListener for that row's item.
 */
package com.quarolor.music.player;

import android.view.View;

final class AlbumClickListener4 implements View.OnClickListener
{
  AlbumAdapter adapter;
  private final MusicItem item;

  AlbumClickListener4(AlbumAdapter adapter, MusicItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public final void onClick(View v)
  {
    // Entry ids 1 and 2 are the values that AlbumMenuListener switches on.
    ListItem playAllItem = new ListItem(1, this.adapter.fragment.getResources().getString(R.string.play_all));
    ListItem deleteItem = new ListItem(2, this.adapter.fragment.getResources().getString(R.string.delete));
    this.adapter.fragment.popupMenu = new TextPopup(this.adapter.fragment.getActivity(), 1);
    this.adapter.fragment.popupMenu.addItem(playAllItem);
    this.adapter.fragment.popupMenu.addItem(deleteItem);
    this.adapter.fragment.popupMenu.show(v);
    // The menu is stored on the fragment, and the listener is attached after show().
    this.adapter.fragment.popupMenu.setListener(new AlbumMenuListener(this, this.item));
    MainActivity.lastTab = 0;
  }
}
