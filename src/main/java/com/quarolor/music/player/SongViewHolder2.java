package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one list row's views. Neither constructor sets any of them.
 */
final class SongViewHolder2 {
    public ImageView icon;
    public LinearLayout detail;
    public LinearLayout row;
    public TextView title;
    
    private SongViewHolder2(SongListAdapter songListAdapter) {}

    SongViewHolder2(SongListAdapter songListAdapter, byte marker) {
        this(songListAdapter);
    }
}
