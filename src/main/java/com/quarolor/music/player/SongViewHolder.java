/*
 * Holder of public view references for one song row: its icon, title, container and details
 * layout.
 */
package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SongViewHolder {
	public ImageView icon;
	public TextView title;
	public LinearLayout container;
	public LinearLayout detailsLayout;
}
