// Stand-in for the Google Analytics logger (the type c.d() returns), which is not in the tree.
package com.google.android.gms.a;

public final class Logger {

	/** Sets the log level; the stand-in logs nothing. */
	public void a(int level) {
	}
}
