/*
 * Supplies the main view pager with its six pages, indexes 0 to 5, each mapped to one fragment
 * class. FragmentPagerAdapter calls getItem only for a position whose fragment its manager does
 * not already hold, so each case builds a new instance.
 */
package com.quarolor.music.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Main pager adapter for handling fragments */
public final class MainPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Create a new main pager adapter
     */
    public MainPagerAdapter(final MainActivity activity, final FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }
	
    @Override
    public final Fragment getItem(final int index)
    {
        Fragment fragment = null;

        // Indexes outside 0 to 5 match no case and return null. getCount of 6 keeps the pager
        // within that range. Index 5 is the page TabColorClickListener opens.
        switch (index)
        {
            case 0:
                fragment = new SongLibrary();
                
                break;

            case 1:
                fragment = new PlaylistFragment();
                
                break;

            case 2:
                fragment = new AlbumsFragment();

                break;

            case 3:
                fragment = new SongListFragment();

                break;

            case 4:
                fragment = new SongsFragment();

                break;

            case 5:
                fragment = new SongListFragment2();

                break;
        }

        return fragment;
    }

    /**
     * Six pages, indexes 0 to 5
     */
    @Override
    public final int getCount()
    {
        return 6;
    }
}
