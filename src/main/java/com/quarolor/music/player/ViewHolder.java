package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views of a SongListAdapter2 row. Neither the adapter nor the byte marker is
 * stored.
 */
final class ViewHolder {
    public LinearLayout menuLayout;
    public LinearLayout rowLayout;
    public TextView summaryView;
    public TextView titleView;

    private ViewHolder(SongListAdapter2 songListAdapter2) {
        super();
    }

    ViewHolder(SongListAdapter2 songListAdapter2,
               byte marker) {
        this(songListAdapter2);
    }
}
