// Stand-in for the ads SDK's object-wrapper binder stub, under the name com.google.android.gms.d.y
// uses (b), which is not in the tree: only the binder-to-interface conversion.
package com.google.android.gms.c;

import android.os.IBinder;

public abstract class b {

	/** Wraps a binder; null gives null. */
	public static a_2 a(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		return new a_2() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
