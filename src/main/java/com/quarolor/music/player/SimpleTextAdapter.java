/*
 * ArrayAdapter over the given list whose rows show each entry's toString() as plain text.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class SimpleTextAdapter extends ArrayAdapter {

	/** Application context. **/
	private final Context context;
	/** Array list of items to be added to the (simple text array) adapter. **/
	private final ArrayList items;
	
	public SimpleTextAdapter(final MusicPlayer player, final Context context, final ArrayList list) {
		// Rows are built from list_item_text in getView, not from the layout passed here.
		super(context, R.layout.list_item_simple, list);
		this.context = context;
		this.items = list;
	}
	
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Inflate a new row view for the text
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         
		// A new row is inflated on every call and convertView is not reused, so each call costs
		// one inflation.
		View rowView = inflater.inflate(R.layout.list_item_text, parent, false);
		TextView text = (TextView) rowView.findViewById(R.id.name);
		LinearLayout wrap = (LinearLayout) rowView.findViewById(R.id.wrap);
		// Hides the wrap part of the row layout so only the name text shows.
		wrap.setVisibility(View.GONE);
		text.setText(items.get(position).toString());
		return rowView;
	}
}
