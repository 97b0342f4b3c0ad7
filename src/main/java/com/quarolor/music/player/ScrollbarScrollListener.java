/*
 * Keeps the song list's vertical scroll bar switched on: every onScroll callback enables it on
 * songListView, and scroll-state changes are ignored.
 */
package com.quarolor.music.player;

import android.widget.AbsListView;

final class ScrollbarScrollListener implements AbsListView.OnScrollListener {
    private InnerSongsDisplay display;

    ScrollbarScrollListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on each scroll callback; setting true again changes nothing, and nothing here
        // turns the bar off.
        this.display.songListView.setVerticalScrollBarEnabled(true);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
