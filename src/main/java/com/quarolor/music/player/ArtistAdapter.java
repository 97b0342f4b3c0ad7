/*
 * Binds a list of MusicItem rows to recycled list-row views. Each row shows the item's name, with
 * a left area for click and long click and a right area for a menu click. Every count, lookup and
 * bind reads items, which starts as the same list as allItems. restoreItems points items back at
 * allItems, and getFilter hands out one SongFilter built on this adapter.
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

/**
 * Adapter for the artist list.
 *
 */
public final class ArtistAdapter extends ArrayAdapter implements Filterable {
	
	/**
	 * Made on the first getFilter call and reused after that.
	 */
	private Filter filter;
	List items;
	List allItems;
	Context context;
	SongListFragment owner;
	
	public final void restoreItems() {
		items = allItems;
	}

	public final int getCount() {
		return items.size();
	}

	@Override
	public final Filter getFilter() {

		if (filter == null) {
			filter = new SongFilter(this);
		}

		return filter;
	}

	public final Object getItem(int pos) {
		return items.get(pos);
	}

	public final long getItemId(int pos) {
		return ((MusicItem) items.get(pos)).hashCode();
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		MusicItem item = (MusicItem) items.get(pos);
		// A fresh holder is made on each call, but a recycled view replaces it with the holder
		// stored in its tag, so only newly inflated views use it.
		ListItemHolder holder = new ListItemHolder(this);

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ad_list_item, null);

			TextView titleView = (TextView) view.findViewById(R.id.textView1);
			LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
			LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);

			holder.titleView = titleView;
			holder.leftLayout = leftLayout;
			holder.rightLayout = rightLayout;

			view.setTag(holder);
		}else {
			holder = (ListItemHolder) view.getTag();
		}
		// Listeners are rebound on every call because a recycled row may have shown another item.
		// Without this, a click would act on the old item.
		holder.leftLayout.setOnLongClickListener(new SongLongClickHandler(this,item));
		holder.rightLayout.setOnClickListener(new PlaylistMenuClickListener(this,item));
		holder.leftLayout.setOnClickListener(new ArtistClickListener(this,item));
		holder.titleView.setText(item.getName());

		return view;
	}
	public ArtistAdapter(SongListFragment owner, List songItems,Context context) {

		super(context, R.layout.ad_list_item,songItems);
		this.owner = owner;
		this.items = songItems;
		this.context = context;
		// Both fields name the same list here, so restoreItems undoes any later reassignment of
		// items.
		allItems = items;
	}
	
}
