/*
 * Application class that builds Google Analytics trackers lazily and keeps one per TrackerType in
 * a map, so later calls for the same type return the cached tracker.
 */
package com.quarolor.music.player;

import android.app.Application;

import java.util.HashMap;

public class Analytics extends Application {
	private HashMap trackers;

	public Analytics() {
		trackers = new HashMap();
	}

	/**
	 * Synchronized so that two threads asking for a missing type cannot both create and store a
	 * tracker.
	 */
	final synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			com.google.android.gms.analytics.GoogleAnalytics analyticsInstance = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
			analyticsInstance.getLogger().setLogLevel(0);
			com.google.android.gms.analytics.Tracker tracker;
			if (trackerType == TrackerType.APP_TRACKER) {
				tracker = analyticsInstance.newTracker("UA-00000000-0");
			} else if (trackerType == TrackerType.GLOBAL_TRACKER) {
				tracker = analyticsInstance.newTracker(R.xml.global_tracker);
			} else {
				// Any type other than the two checked above, including null, uses the ecommerce
				// config.
				tracker = analyticsInstance.newTracker(R.xml.ecommerce_tracker);
			}

			tracker.enableAdvertisingIdCollection(true);
			trackers.put(trackerType, tracker);
		}

		return (com.google.android.gms.analytics.Tracker) trackers.get(trackerType);
	}
}
