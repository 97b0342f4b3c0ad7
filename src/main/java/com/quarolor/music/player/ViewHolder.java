package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views of a SongListAdapter2 row.
 */
final class ViewHolder {
    public LinearLayout menuLayout;
    public LinearLayout rowLayout;
    public TextView summaryView;
    public TextView titleView;
}
