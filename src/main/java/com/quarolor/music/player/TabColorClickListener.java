/*
 * Handles a click on one of the main activity's tabs. It sets activity.backPressed to 0, moves the
 * pager to page 5, restores the default backgrounds of six action buttons, and recolors the six
 * tabs so the view passed as firstTab stands out. Everything runs in one try, so a missing view
 * silently stops the remaining updates.
 */
package com.quarolor.music.player;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** Tab click listener for tab views */
final class TabColorClickListener implements View.OnClickListener
{
    /**
     * Gives access to backPressed and the action buttons. The six tabs are fixed when the listener
     * is built.
     */
    private MainActivity activity; // Reference to the parent activity
    private final LinearLayout firstTab;
    private final LinearLayout secondTab;
    private final LinearLayout thirdTab;
    private final LinearLayout fourthTab;
    private final LinearLayout fifthTab;
    private final LinearLayout sixthTab;
    
    /**
     * Create a new tab color click listener
     */
    TabColorClickListener(final MainActivity activity,
                          final LinearLayout firstTab,
                          final LinearLayout secondTab,
                          final LinearLayout thirdTab,
                          final LinearLayout fourthTab,
                          final LinearLayout fifthTab,
                          final LinearLayout sixthTab)
    {
        this.activity  = activity;
        this.firstTab  = firstTab;
        this.secondTab = secondTab;
        this.thirdTab  = thirdTab;
        this.fourthTab = fourthTab;
        this.fifthTab  = fifthTab;
        this.sixthTab  = sixthTab;
    }

    @Override
    public final void onClick(final View v)
    {
        try {
            activity.backPressed = 0;
            // Index 5 is SongListFragment2 in MainPagerAdapter.
            MainActivity.viewPager.setCurrentItem(5);

            // Update button backgrounds
            activity.rateButton.setBackgroundResource(R.drawable.rate_me);
            activity.moreAppsButton.setBackgroundResource(R.drawable.more_apps);
            activity.aboutButton.setBackgroundResource(R.drawable.about_me);
            activity.helpButton.setBackgroundResource(R.drawable.help_me);
            activity.settingsButton.setBackgroundResource(R.drawable.settings);
            activity.deleteButton.setBackgroundResource(R.drawable.trash_icon);

            // Update tab colors
            firstTab.setBackgroundColor(Color.parseColor("#015a8a"));
            // Together with the call above, firstTab takes its own color and the other five share
            // one, whatever view was passed in that slot.
            secondTab.setBackgroundColor(Color.parseColor("#094c70"));
            thirdTab.setBackgroundColor(Color.parseColor("#094c70"));
            fourthTab.setBackgroundColor(Color.parseColor("#094c70"));
            fifthTab.setBackgroundColor(Color.parseColor("#094c70"));
            sixthTab.setBackgroundColor(Color.parseColor("#094c70"));
        }

        catch (final Exception e) {}
    }
}
