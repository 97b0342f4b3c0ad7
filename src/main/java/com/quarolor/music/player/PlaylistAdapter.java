/*
 * Adapter for the song rows of InnerSongsDisplayPlaylist. Each row shows a MusicItem's name, shows
 * the state icon only while the item reports playing, and wires a long-click, a menu click and an
 * open-player click. items is what the list shows and allItems the full list. Both start as the
 * same list, and restoreItems points items back at allItems. Count, item and id lookups read
 * items, while the row menus receive the row's index in allItems.
 */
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

public final class PlaylistAdapter extends ArrayAdapter implements Filterable {
    boolean favourite;
    List<MusicItem> items;
    InnerSongsDisplayPlaylist owner;
    Context context;
    /**
     * Full list, the same object passed to the constructor; restoreItems and row positions use it.
     */
    List allItems;
    private Filter filter;

    public PlaylistAdapter(InnerSongsDisplayPlaylist owner, List items, Context context) {
        super(context, R.layout.custom_singlechoice, items);
        this.favourite = false;
        this.owner = owner;
        this.items = items;
        this.context = context;
        this.allItems = items;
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
        return this.items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The id is the item's hashCode, so equal items share an id.
        return this.items.get(index).hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MusicItem item = this.items.get(position);
        // A fresh holder is made on every call, but it is replaced by the cached one from the tag
        // when convertView is reused.
        SongViewHolder holder = new SongViewHolder();
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_singlechoice, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            LinearLayout detailsLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            LinearLayout container = (LinearLayout) convertView.findViewById(R.id.left_panel);
            ImageView icon = (ImageView) convertView.findViewById(R.id.songStateIcon);
            holder.title = title;
            holder.container = container;
            holder.detailsLayout = detailsLayout;
            holder.icon = icon;
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getName());
        ImageView icon = holder.icon;
        // Visibility is set on both branches because a reused view may still show the icon left
        // over from a playing row.
        if (item.isPlaying()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Rebound each call with this row's item and index, since a reused view may belong to
        // another row. The menus index the screen's lists, so a row of a narrowed list passes its
        // place in the full list.
        position = this.allItems.indexOf(item);
        // indexOf returns the first equal element, so equal items all get the first one's index,
        // and an item absent from allItems gets -1.
        holder.container.setOnLongClickListener(new SongLongClickListener3(this, item, position));
        holder.detailsLayout.setOnClickListener(new SongMenuClickListener(this, item, position));
        // The open-player listener gets only the item, not a position.
        holder.container.setOnClickListener(new OpenPlayerClickListener2(this, item));

        return convertView;
    }
}
