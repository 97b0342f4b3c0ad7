// Stand-in for the Google Analytics tracker (Tracker), under the name the app calls (j), which is not
// in the tree. Nothing is sent anywhere.
package com.google.android.gms.a;

import java.util.Map;

public final class j {

	/** Switches a tracker option on or off. */
	public void a(boolean enabled) {
	}

	/** Sets the screen name of later hits. */
	public void a(String screenName) {
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
	}
}
