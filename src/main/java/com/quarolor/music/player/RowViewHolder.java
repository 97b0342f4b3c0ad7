/*
 * Holds a list row's title view and its left and right panels.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RowViewHolder {
    public TextView title;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
}
