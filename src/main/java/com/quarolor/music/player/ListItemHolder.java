/*
 * Plain holder for one list row's two layouts and title view; all three public fields start null.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder {
	public LinearLayout leftLayout;
	public LinearLayout rightLayout;
	public TextView titleView;

	ListItemHolder(ArtistAdapter artistAdapter) {
	}
}
