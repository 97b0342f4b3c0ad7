// Stand-in for the Google Analytics logger (com.google.android.gms.analytics.Logger), which is not in the tree.
package com.google.android.gms.analytics;

public final class Logger {

	/** Sets the log level; the stand-in logs nothing. */
	public void setLogLevel(int level) {
	}
}
