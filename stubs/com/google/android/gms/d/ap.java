// Stand-in for the ads SDK's adapter-creator binder proxy, under the name com.google.android.gms.d.y
// uses (ap), which is not in the tree.
package com.google.android.gms.d;

import android.os.IBinder;

final class ap implements an {

	private final IBinder remote;

	ap(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
