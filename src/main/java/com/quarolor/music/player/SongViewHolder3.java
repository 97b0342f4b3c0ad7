package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one list row's views; the byte constructor argument is unused.
 */
final class SongViewHolder3 {
	public ImageView songPlaying;
	public TextView songName;
	public LinearLayout playSong;
	public LinearLayout songOption;		
	private SongViewHolder3(SongListAdapter3 songlistadapter) {
	} 
	SongViewHolder3(SongListAdapter3 songlistadapter, byte byte1) {
		this(songlistadapter);
	}
}
