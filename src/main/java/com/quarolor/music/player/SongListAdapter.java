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
 * items is the list being shown and allItems the full list. Both refer to the same list at
 * construction.
 */
public final class SongListAdapter extends ArrayAdapter implements Filterable {
    Context context;
    InnerSongsDisplay activity;
    private Filter filter;
    List items;
    boolean favourite = false;
    List allItems;

    public SongListAdapter(InnerSongsDisplay display, List items, Context context) {
        super(context, R.layout.songslistitem, items);
        this.activity = display;
        this.items = items;
        this.context = context;
        this.allItems = this.items;
    }

    /**
     * This points items back at allItems without notifying the list view.
     */
    public final void restoreItems() {
        this.items = this.allItems;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        // The filter is created once and reused on later calls.
        if (this.filter == null) {
            this.filter = new SongFilter3(this);
        }
        return this.filter;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final Object getItem(int i) {
        return (MusicItem) this.items.get(i);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final long getItemId(int i) {
        // IDs are MusicItem hash codes, which need not be unique.
        return ((MusicItem) this.items.get(i)).hashCode();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SongViewHolder2 songViewHolder2;
        // Errors are swallowed, and the view is returned in whatever state binding reached.
        try {
            MusicItem songItem = (MusicItem) this.items.get(i);
            SongViewHolder2 songViewHolder22 = new SongViewHolder2();
            // A row is inflated only when no recycled view is passed. Recycled views carry their
            // holder in the tag.
            if (view == null) {
                view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.songslistitem, (ViewGroup) null);
                TextView textView = (TextView) view.findViewById(R.id.songslistitemtitleid);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.list_item_container);
                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.song_details);
                ImageView imageView = (ImageView) view.findViewById(R.id.favouriteBadge);
                songViewHolder22.title = textView;
                songViewHolder22.row = linearLayout;
                songViewHolder22.detail = linearLayout2;
                songViewHolder22.icon = imageView;
                view.setTag(songViewHolder22);
                songViewHolder2 = songViewHolder22;
            } else {
                songViewHolder2 = (SongViewHolder2) view.getTag();
            }
            try {
                songViewHolder2.title.setText(songItem.getName());
                ImageView imageView2 = songViewHolder2.icon;
                // The badge is set both ways because a recycled row may still show it from an
                // earlier song.
                if (songItem.isPlaying()) {
                    imageView2.setVisibility(0);
                } else {
                    imageView2.setVisibility(8);
                }
                // Listeners are replaced on every bind so a recycled row acts on its current song
                // and position.
                // The menus index the screen's lists, so a row of a narrowed list passes its place in the full list.
                i = this.allItems.indexOf(songItem);
                songViewHolder2.row.setOnLongClickListener(new SongLongClickListener(this, songItem, i));
                songViewHolder2.detail.setOnClickListener(new FavouriteMenuClickListener(this, songItem, i));
                songViewHolder2.row.setOnClickListener(new OpenPlayerClickListener3(this, songItem));
            } catch (Exception e) {
            }
            return view;
        } catch (Exception e2) {
            return view;
        }
    }
}
