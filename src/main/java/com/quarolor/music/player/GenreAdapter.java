/*
 * Adapter for genre rows: each row shows a MusicItem's name and wires three listeners that act on
 * the genre at that row's place in the full list. items is the list the view shows and allItems
 * the full list. Both start as the same genreItems object, and restoreItems points items back at
 * allItems. getCount, getItem and getItemId read items, while listener positions come from
 * allItems.
 */
package com.quarolor.music.player;

import android.content.ContentResolver;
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

public final class GenreAdapter extends ArrayAdapter implements Filterable {
    /**
     * The list currently shown; getCount, getItem, getItemId and getView all read it.
     */
    List items;
    SongsFragment fragment;
    Context context;
    /**
     * The full genre list, the same object passed to the constructor; restoreItems and row
     * positions use it.
     */
    List allItems;
    /**
     * Obtained once from the context; GenrePlayListener queries genre members through it.
     */
    ContentResolver resolver;
    private Filter filter;

    public GenreAdapter(SongsFragment fragment, List genreItems, Context c) {
        super(c, R.layout.custom_singlechoice, genreItems);
        this.fragment = fragment;
        this.items = genreItems;
        this.context = c;
        this.allItems = genreItems;
        this.resolver = context.getContentResolver();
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
        if(this.filter == null) {
            // Created once and reused.
            this.filter = new PrefixFilter(this);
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
        MusicItem item = (MusicItem) this.items.get(position);
        // A fresh holder is made on every call, but it is replaced by the cached one from the tag
        // when convertView is reused.
        RowViewHolder holder = new RowViewHolder();
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_singlechoice, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            LinearLayout leftPanel = (LinearLayout) convertView.findViewById(R.id.left_panel);
            LinearLayout rightPanel = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.leftPanel = leftPanel;
            holder.title = title;
            holder.rightPanel = rightPanel;
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getName());
        // The listeners index genreIds, so a row of a narrowed list passes its place in the full list.
        position = this.allItems.indexOf(item);
        // indexOf returns the first equal element, so equal items all get the first one's index,
        // and an item absent from allItems gets -1.
        holder.leftPanel.setOnLongClickListener(new GenreLongClickListener(this, position));
        holder.rightPanel.setOnClickListener(new GenreMenuClickListener(this, position));
        holder.leftPanel.setOnClickListener(new GenreOpenListener(this, position));

        return convertView;
    }
}
