package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one list row's views. The caller fills the fields.
 */
final class SongViewHolder2 {
    public ImageView icon;
    public LinearLayout detail;
    public LinearLayout row;
    public TextView title;
}
