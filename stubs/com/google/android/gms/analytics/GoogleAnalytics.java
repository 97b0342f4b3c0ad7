// Stand-in for the Google Analytics entry point (com.google.android.gms.analytics.GoogleAnalytics),
// which is not in the tree. Nothing is sent anywhere: the calls are accepted and do nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	/** The one shared instance. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	/** A new tracker for a tracking id. */
	public Tracker newTracker(String trackingId) {
		// The tracking id is ignored; every tracker is a fresh, unconfigured one.
		return new Tracker();
	}

	/** A new tracker for a tracker configuration resource. */
	public Tracker newTracker(int configResId) {
		// The resource is never read.
		return new Tracker();
	}

	/** Dispatches waiting hits; there are none. */
	public void dispatchLocalHits() {
	}

	/** Reports an activity start. */
	public void reportActivityStart(Activity activity) {
	}

	/** Reports an activity stop. */
	public void reportActivityStop(Activity activity) {
	}
}
