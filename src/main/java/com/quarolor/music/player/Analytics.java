package com.quarolor.music.player;

import android.app.Application;

import java.util.HashMap;

public class Analytics extends Application {
	/**
	 * Caches one tracker per TrackerType.
	 */
	private HashMap trackers;

	public Analytics() {
		trackers = new HashMap();
	}

	/**
	 * Synchronized, so concurrent first calls build each tracker only once. Later calls return the
	 * cached one.
	 */
	final synchronized com.google.android.gms.a.j getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			com.google.android.gms.a.c analyticsInstance = com.google.android.gms.a.c.a(this);
			analyticsInstance.d().a(0);
			com.google.android.gms.a.j tracker;
			if (trackerType == TrackerType.APP_TRACKER) {
				tracker = analyticsInstance.a("UA-00000000-0");
			} else if (trackerType == TrackerType.GLOBAL_TRACKER) {
				tracker = analyticsInstance.a(R.xml.global_tracker);
			} else {
				tracker = analyticsInstance.a(R.xml.ecommerce_tracker);
			}

			tracker.a(true);
			trackers.put(trackerType, tracker);
		}

		return (com.google.android.gms.a.j) trackers.get(trackerType);
	}
}
