// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker), which is not
// in the tree. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

	/** Switches advertising-id collection on or off. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	/** Sets the screen name of later hits. */
	public void setScreenName(String screenName) {
	}

	/** Sends a hit. */
	public void send(Map<String, String> hit) {
	}
}
