/*
 * Long-pressing the left album of a row opens the same play-all/delete popup as the options
 * button, but routes the choice to a SongMenuHandler for that row's item.
 */
package com.quarolor.music.player;

import android.view.View;

final class AlbumLongClickListener implements View.OnLongClickListener
{
  AlbumAdapter adapter;
  private final MusicItem item;

  AlbumLongClickListener(AlbumAdapter adapter, MusicItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View v)
  {
    ListItem playAllItem = new ListItem(1, this.adapter.fragment.getResources().getString(R.string.play_all));
    ListItem deleteItem = new ListItem(2, this.adapter.fragment.getResources().getString(R.string.delete));
    this.adapter.fragment.popupMenu = new TextPopup(this.adapter.fragment.getActivity(), 1);
    this.adapter.fragment.popupMenu.addItem(playAllItem);
    this.adapter.fragment.popupMenu.addItem(deleteItem);
    this.adapter.fragment.popupMenu.show(v);
    this.adapter.fragment.popupMenu.setListener(new SongMenuHandler(this, this.item));
    MainActivity.lastTab = 0;
    // Returning false leaves the long press unconsumed, so the view's click listener can still run
    // when the finger lifts.
    return false;
  }
}
