package com.quarolor.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for a playlist's songs. Each row has a title, a state icon, and long-press, menu and
 * open listeners.
 */
public final class PlaylistAdapter extends ArrayAdapter implements Filterable {
    boolean hasSelection;
    List<MusicItem> items;
    InnerSongsDisplayPlaylist owner;
    Context context;
    List allItems;
    private Filter filter;

    public PlaylistAdapter(InnerSongsDisplayPlaylist owner, List o, Context c) {
        super(c, R.layout.custom_singlechoice, o);
        this.hasSelection = false;
        this.owner = owner;
        this.items = o;
        this.context = c;
        // items and allItems start as the same list. The filter may swap items, and restoreItems
        // puts the full list back.
        this.allItems = o;
    }

    public final void restoreItems() {
        this.items = this.allItems;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            // Built once and reused.
            this.filter = new SongFilter2(this);
        }

        return this.filter;
    }

    @Override
    public final Object getItem(int index) {
        return (MusicItem) this.items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The row id is the item's hashCode().
        return ((MusicItem) this.items.get(index)).hashCode();
    }

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup) {
        MusicItem item = (MusicItem) this.items.get(index);
        // A new holder is made each call but replaced by the tagged one on reuse.
        SongViewHolder holder = new SongViewHolder();
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_singlechoice, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            LinearLayout detailsLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.left_panel);
            ImageView icon = (ImageView) view.findViewById(R.id.songStateIcon);
            holder.title = title;
            holder.container = container;
            holder.detailsLayout = detailsLayout;
            holder.icon = icon;
            view.setTag(holder);
        } else {
            holder = (SongViewHolder) view.getTag();
        }

        holder.title.setText(item.getName());
        ImageView icon = holder.icon;
        // Both branches are needed because views are reused: the icon shows only for selected
        // items, and GONE also frees its space.
        if (item.isPlaying()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Rebound each call with this row's item and index, since a reused view may belong to
        // another row. The menus index the screen's lists, so a row of a narrowed list passes its
        // place in the full list.
        index = this.allItems.indexOf(item);
        holder.container.setOnLongClickListener(new SongLongClickListener3(this, item, index));
        holder.detailsLayout.setOnClickListener(new SongMenuClickListener(this, item, index));
        holder.container.setOnClickListener(new OpenPlayerClickListener2(this, item));

        return view;
    }
}
