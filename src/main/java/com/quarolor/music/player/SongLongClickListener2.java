/*
 * On a long press of a folder row, shows a one-item TextPopup offering "play all" next to the
 * pressed view and stores it in the fragment's actionPopup. The selection is routed to
 * FolderSongsListener with the row's position and item.
 */
package com.quarolor.music.player;

import android.view.View;

final class SongLongClickListener2
        implements View.OnLongClickListener
{
    private final int position;
    private final MusicItem song;

    SongLongClickListener2(SongListAdapter2 songListAdapter, int rowPosition, MusicItem musicItem)
    {
        adapter = songListAdapter;
        position = rowPosition;
        song = musicItem;
    }

    SongListAdapter2 adapter;
    public final boolean onLongClick(View v)
    {
        MainActivity.lastTab = 0;
        ListItem playAllItem = new ListItem(1, adapter.fragment.getResources().getString(R.string.play_all));
        adapter.fragment.actionPopup = new TextPopup(adapter.fragment.getActivity(), 1);
        adapter.fragment.actionPopup.addItem(playAllItem);
        adapter.fragment.actionPopup.show(v);
        adapter.fragment.actionPopup.setListener(new FolderSongsListener(this, position, song));
        // Returning false leaves the long press unconsumed, so the row's click listener can also
        // run when the press ends.
        return false;
    }
}
