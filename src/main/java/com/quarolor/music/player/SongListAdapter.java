/*
 * Adapter that shows MusicItem rows in the song list screen and gives each row its actions. It
 * reads from items, the list currently shown, while allItems keeps the list given at construction,
 * and restoreItems points items back at it. getFilter builds one SongFilter3 on first use and
 * reuses it afterwards. getView inflates or reuses a songslistitem row, shows the name and shows
 * the badge only when the item reports isPlaying. It also attaches the long-click, detail-click
 * and row-click listeners.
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

public final class SongListAdapter extends ArrayAdapter implements Filterable {
    Context context;
    InnerSongsDisplay activity;
    private Filter filter;
    List items;
    /**
     * Set by SongLongClickListener on each long press from a favourites lookup, and read there to
     * pick the menu.
     */
    boolean favourite = false;
    List allItems;

    public SongListAdapter(InnerSongsDisplay display, List items, Context context) {
        super(context, R.layout.songslistitem, items);
        this.activity = display;
        this.items = items;
        this.context = context;
        // Both fields point to the same list object, so until items is reassigned, restoreItems
        // changes nothing.
        this.allItems = this.items;
    }

    public final void restoreItems() {
        this.items = this.allItems;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        // This counts items rather than the list held by ArrayAdapter, so the row count follows
        // whichever list items points to.
        return this.items.size();
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new SongFilter3(this);
        }
        return this.filter;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final long getItemId(int position) {
        // IDs are MusicItem hash codes, which need not be unique.
        return this.items.get(position).hashCode();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        SongViewHolder2 holder;
        try {
            MusicItem songItem = (MusicItem) this.items.get(position);
            // A holder is built on every call but kept only when a new row is inflated; reused
            // rows get theirs back from the tag.
            SongViewHolder2 newHolder = new SongViewHolder2();
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.songslistitem, null);
                TextView titleView = (TextView) convertView.findViewById(R.id.songslistitemtitleid);
                LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.list_item_container);
                LinearLayout detailLayout = (LinearLayout) convertView.findViewById(R.id.song_details);
                ImageView badgeView = (ImageView) convertView.findViewById(R.id.favouriteBadge);
                newHolder.title = titleView;
                newHolder.row = rowLayout;
                newHolder.detail = detailLayout;
                newHolder.icon = badgeView;
                convertView.setTag(newHolder);
                holder = newHolder;
            } else {
                // This assumes every convertView was inflated here, so its tag is a
                // SongViewHolder2.
                holder = (SongViewHolder2) convertView.getTag();
            }
            // A failure while binding is swallowed, and the row is returned as it stands.
            try {
                holder.title.setText(songItem.getName());
                ImageView badge = holder.icon;
                if (songItem.isPlaying()) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
                // Listeners are replaced on every bind so a recycled row acts on its current song
                // and position.
                // The menus index the screen's lists, so a row of a narrowed list passes its place in the full list.
                position = this.allItems.indexOf(songItem);
                // indexOf matches by equals and gives -1 when the item is not in allItems; that -1
                // is then passed to both menu listeners.
                holder.row.setOnLongClickListener(new SongLongClickListener(this, songItem, position));
                holder.detail.setOnClickListener(new FavouriteMenuClickListener(this, songItem, position));
                holder.row.setOnClickListener(new OpenPlayerClickListener3(this, songItem));
            } catch (Exception e) {
            }
            return convertView;
        } catch (Exception e) {
            return convertView;
        }
    }
}
