/*
 * Keeps the share button in step with the pager. It is hidden on pages 1 and 5 and shown on pages
 * 0, 2, 3 and 4.
 */
package com.quarolor.music.player;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

final class PanelVisibilityListener extends ViewPager.SimpleOnPageChangeListener {

	private MainActivity activity;

	PanelVisibilityListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int page) {
		try {
			// The keyboard is hidden on every page change, before the switch, so it also closes
			// for pages the switch does not handle.
			MainActivity.inputMethodManager.hideSoftInputFromWindow(
					MainActivity.searchInput.getWindowToken(), 0);
			switch (page) {
			case 0:
				activity.shareButton.setVisibility(LinearLayout.VISIBLE);
				break;
			case 1:
				activity.shareButton.setVisibility(LinearLayout.GONE);
				break;
			case 2:
				activity.shareButton.setVisibility(LinearLayout.VISIBLE);
				break;
			case 3:
				activity.shareButton.setVisibility(LinearLayout.VISIBLE);
				break;
			case 4:
				activity.shareButton.setVisibility(LinearLayout.VISIBLE);
				break;
			case 5:
				activity.shareButton.setVisibility(LinearLayout.GONE);
				break;
			// Pages above 5 leave the button as it was.
			default:
				break;
			}
		} catch (Exception e) {
			// Nothing to do...
		}
	}
}
