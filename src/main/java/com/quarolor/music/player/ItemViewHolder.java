package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the title and layouts of one row.
 */
final class ItemViewHolder {

	public TextView title;
	public LinearLayout row;
	public LinearLayout actions;
}
