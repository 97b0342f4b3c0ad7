// Stand-in for the object-wrapper binder interface of Google Play services
// (com.google.android.gms.dynamic.IObjectWrapper), which is not in the tree: the interface and the
// binder-to-interface conversion that the ads SDK's binder internals use.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

	abstract class Stub {

		/** Wraps a binder; null gives null. */
		public static IObjectWrapper asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			// Always a new wrapper; no local interface is looked up.
			return new IObjectWrapper() {
				@Override
				public IBinder asBinder() {
					return binder;
				}
			};
		}
	}
}
