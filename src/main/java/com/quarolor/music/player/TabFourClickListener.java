/*
 * Switches the pager to page 3 when its tab is clicked and restyles the dock to match. The
 * settings button gets settings2, the help button its selected icon, and the other dock buttons
 * their normal icons, then the six tab strips are recoloured. Only the page index and highlighted
 * button differ from the other tab listeners.
 */
package com.quarolor.music.player;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

final class TabFourClickListener implements View.OnClickListener {

	/**
	 * Holds the dock buttons and the backPressed counter; the tab layouts are passed in
	 * separately.
	 */
	private MainActivity activity;
	private final LinearLayout firstTab;
	private final LinearLayout secondTab;
	private final LinearLayout thirdTab;
	private final LinearLayout fourthTab;
	private final LinearLayout fifthTab;
	private final LinearLayout sixthTab;

	TabFourClickListener(MainActivity activity, LinearLayout firstTab,
			LinearLayout secondTab, LinearLayout thirdTab,
			LinearLayout fourthTab, LinearLayout fifthTab,
			LinearLayout sixthTab) {
		this.activity = activity;
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
		this.fourthTab = fourthTab;
		this.fifthTab = fifthTab;
		this.sixthTab = sixthTab;
	}

	@Override
	public final void onClick(View v) {

		try {

			// The counter is cleared on each tab switch, before any restyling that might throw.
			activity.backPressed = 0;

			MainActivity.viewPager.setCurrentItem(3);

			activity.settingsButton
					.setBackgroundResource(R.drawable.settings2_xml);

			activity.moreAppsButton
					.setBackgroundResource(R.drawable.dock_moreapps_normal_icon_xml);

			activity.aboutButton
					.setBackgroundResource(R.drawable.dock_info_normal_icon_xml);

			activity.helpButton
					.setBackgroundResource(R.drawable.dock_help_selected_icon_xml);

			activity.rateButton
					.setBackgroundResource(R.drawable.dock_rateicon_normal_icon_xml);

			activity.deleteButton
					.setBackgroundResource(R.drawable.icon_dock_delete_xml);

			// The strip colours are fixed: firstTab always gets #015a8a and the rest #094c70,
			// whichever page was chosen.
			firstTab.setBackgroundColor(Color.parseColor("#015a8a"));
			secondTab.setBackgroundColor(Color.parseColor("#094c70"));
			thirdTab.setBackgroundColor(Color.parseColor("#094c70"));
			fourthTab.setBackgroundColor(Color.parseColor("#094c70"));
			fifthTab.setBackgroundColor(Color.parseColor("#094c70"));
			sixthTab.setBackgroundColor(Color.parseColor("#094c70"));
		} catch (Exception e) {
		}

	}
}
