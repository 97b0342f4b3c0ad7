/*
 * Filters the list adapter of the current view-pager page as the search text changes; only
 * onTextChanged does any work. Page 0 uses SongLibrary.songAdapter, 2 uses AlbumsFragment.adapter,
 * 3 uses SongListFragment.artistAdapter and 4 uses SongsFragment.adapter. Page 1 and any other
 * index do nothing.
 */
package com.quarolor.music.player;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher3 implements TextWatcher {
    /**
     * The activity argument is not kept, because every adapter is reached through a static field.
     */
    SearchTextWatcher3(MainActivity activity) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        try {
            // When text was removed, restore the full list before filtering again.
            if (count < before) {
                // The cases are listed out of order, but each returns, so the order has no effect.
                switch (MainActivity.viewPager.getCurrentItem()) {
                    default: 
                        return;
                    case 0: 
                        SongLibrary.songAdapter.restoreItems();
                        SongLibrary.songAdapter.getFilter().filter(text.toString());
                        return;
                    case 4: 
                        SongsFragment.adapter.restoreItems();
                        SongsFragment.adapter.getFilter().filter(text.toString());
                        return;
                    case 2: 
                        AlbumsFragment.adapter.restoreItems();
                        AlbumsFragment.adapter.getFilter().filter(text.toString());
                        return;
                    case 3: 
                        SongListFragment.artistAdapter.restoreItems();
                        SongListFragment.artistAdapter.getFilter().filter(text.toString());
                        return;
                }
            }
            // Typing or replacing filters again without restoring the list first (each filter
            // searches the full list). Any exception, such as an adapter not yet created, is ignored.
            switch (MainActivity.viewPager.getCurrentItem()) {
                default: 
                    return;
                case 0:
                	SongLibrary.songAdapter.getFilter().filter(text.toString());
                	return;
                case 4: 
                	SongsFragment.adapter.getFilter().filter(text.toString());
                	return;
                case 2: 
                	AlbumsFragment.adapter.getFilter().filter(text.toString());
                	return;
                case 3: 
                	SongListFragment.artistAdapter.getFilter().filter(text.toString());
                	return;
            }
        } catch (Exception e) {
        }
    }
}
