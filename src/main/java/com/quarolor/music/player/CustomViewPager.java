/*
 * Gates a ViewPager's touch handling on one flag: while pagingEnabled is false both touch hooks
 * return false, and when it is true they defer to ViewPager. Page changes made in code are not
 * affected.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager. Swiping can be switched off, so that only the tabs change pages.
 */
public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Switches swiping between pages on or off. */
	public final void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to the page's children, so their own clicks keep
		// working.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
