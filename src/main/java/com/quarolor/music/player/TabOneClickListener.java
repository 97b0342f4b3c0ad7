/*
 * Switches the pager to page 0 when its tab is clicked and restyles the dock to match. This is the
 * only tab listener that gives the settings button settings1; every other dock button shows its
 * normal icon. The six tab strips are then recoloured.
 */
package com.quarolor.music.player;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

final class TabOneClickListener implements View.OnClickListener {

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

	TabOneClickListener(MainActivity activity, LinearLayout firstTab,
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

			activity.backPressed = 0;

			// Page 0 is one where PanelVisibilityListener, if attached to this pager, shows the
			// share button.
			MainActivity.viewPager.setCurrentItem(0);

			activity.settingsButton
					.setBackgroundResource(R.drawable.settings1_xml);

			activity.moreAppsButton
					.setBackgroundResource(R.drawable.dock_moreapps_normal_icon_xml);

			activity.aboutButton
					.setBackgroundResource(R.drawable.dock_info_normal_icon_xml);

			activity.helpButton
					.setBackgroundResource(R.drawable.dock_help_normal_icon_xml);

			activity.rateButton
					.setBackgroundResource(R.drawable.dock_rateicon_normal_icon_xml);

			activity.deleteButton
					.setBackgroundResource(R.drawable.icon_dock_delete_xml);

			// The strip colours are fixed: firstTab always gets #015a8a and the rest #094c70, the
			// same as in every tab listener.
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
