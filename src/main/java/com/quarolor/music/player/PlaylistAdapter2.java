/*
 * Adapter over the MusicItem list shared with PlaylistFragment. It inflates file_row rows, caches
 * their views in an ItemViewHolder tag, and attaches long-click, menu and click listeners that
 * carry the row's position and entry. The entry whose name equals the add_to_list string gets no
 * menu button. Filtering goes through a single ItemNameFilter created on first request.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class PlaylistAdapter2 extends ArrayAdapter implements
		Filterable {

	PlaylistFragment fragment;
	 List<MusicItem> items;
	 List allItems;
	 Context context;
	private Filter filter;

	public PlaylistAdapter2(PlaylistFragment fragment, List items,
			Context context) {
		super(context, R.layout.file_row, items);
		this.fragment = fragment;
		this.items = items;
		this.context = context;
		this.allItems = items;
	}

	@Override
	public final int getCount() {
		// This counts items, not allItems; both start as the same list.
		return items.size();
	}

	@Override
	public final Filter getFilter() {
		if (filter == null)
			filter = new ItemNameFilter(this);
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return items.get(position).hashCode();
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicItem entry = items.get(position);
		ItemViewHolder viewHolder = new ItemViewHolder();
		// Only a fresh row is inflated and has its views looked up. A recycled row reuses the
		// holder stored in its tag, which replaces the holder made above.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.file_row, null);

			TextView title = (TextView) convertView
					.findViewById(R.id.txtTitle);
			LinearLayout main = (LinearLayout) convertView
					.findViewById(R.id.lytMain);
			LinearLayout menu = (LinearLayout) convertView
					.findViewById(R.id.lytMenu);

			viewHolder.title = title;
			viewHolder.row = main;
			viewHolder.actions = menu;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(entry.getName());

		// A recycled row may have shown the other kind of entry, so the menu is set on every bind.
		if (entry.getName().equals(
				fragment.getResources().getString(R.string.add_to_list))) {
			viewHolder.actions.setVisibility(LinearLayout.GONE);
		} else {
			viewHolder.actions.setVisibility(LinearLayout.VISIBLE);
		}

		// Listeners are replaced on every bind so that a recycled row acts on its current position
		// and entry, not the ones it showed before.
		viewHolder.row.setOnLongClickListener(new SongLongClickListener4(this,
				position, entry));

		viewHolder.actions.setOnClickListener(new ItemMenuClickListener(this,
				position, entry));

		viewHolder.row.setOnClickListener(new PlaylistItemClickListener2(this,
				entry, position));

		return convertView;
	}
}
