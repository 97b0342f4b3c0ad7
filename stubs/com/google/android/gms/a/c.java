// Stand-in for the Google Analytics entry point (GoogleAnalytics), under the name the app calls (c),
// which is not in the tree. Nothing is sent anywhere: the calls are accepted and do nothing.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

public final class c {

	private static c instance;

	private final Logger logger = new Logger();

	private c() {
	}

	/** The one shared instance. */
	public static synchronized c a(Context context) {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public Logger d() {
		return logger;
	}

	/** A new tracker for a tracking id. */
	public j a(String trackingId) {
		return new j();
	}

	/** A new tracker for a tracker configuration resource. */
	public j a(int configResId) {
		return new j();
	}

	/** Dispatches waiting hits; there are none. */
	public void e() {
	}

	/** Reports an activity start. */
	public void a(Activity activity) {
	}

	/** Reports an activity stop. */
	public void b(Activity activity) {
	}
}
