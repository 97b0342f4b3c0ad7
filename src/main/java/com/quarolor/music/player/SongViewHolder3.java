/*
 * A plain field bag with no behavior; code that fills a row assigns and reads the four views
 * directly.
 */
package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one list row's views.
 */
final class SongViewHolder3 {
	public ImageView songPlaying;
	public TextView songName;
	public LinearLayout playSong;
	public LinearLayout songOption;		
}
