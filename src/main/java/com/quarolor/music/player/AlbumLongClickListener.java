package com.quarolor.music.player;

import android.view.View;

/**
 * A long press on the first album shows the same two entries as the options button, but selections
 * go to SongMenuHandler.
 */
final class AlbumLongClickListener implements View.OnLongClickListener
{
  AlbumAdapter adapter;
  private final MusicItem item;

  AlbumLongClickListener(AlbumAdapter paramv, MusicItem paramMusicItem)
  {
    this.adapter = paramv;
    this.item = paramMusicItem;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    ListItem localListItem1 = new ListItem(1, this.adapter.fragment.getResources().getString(R.string.play_all));
    ListItem localListItem2 = new ListItem(2, this.adapter.fragment.getResources().getString(R.string.delete));
    this.adapter.fragment.popupMenu = new TextPopup(this.adapter.fragment.getActivity(), 1);
    this.adapter.fragment.popupMenu.addItem(localListItem1);
    this.adapter.fragment.popupMenu.addItem(localListItem2);
    this.adapter.fragment.popupMenu.show(paramView);
    this.adapter.fragment.popupMenu.setListener(new SongMenuHandler(this, this.item));
    MainActivity.lastTab = 0;
    // Returning false reports the long press as not consumed, so the row's click handling can
    // still run.
    return false;
  }
}
