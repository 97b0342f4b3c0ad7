package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the title and layouts of one row. The adapter argument is not kept.
 */
final class ItemViewHolder {

	public TextView title;
	public LinearLayout row;
	public LinearLayout actions;
	
	private ItemViewHolder( PlaylistAdapter2 adapter ) {
		
	}
	
	ItemViewHolder( PlaylistAdapter2 adapter, byte ignored ) {
		this( adapter );
	}
	
}
