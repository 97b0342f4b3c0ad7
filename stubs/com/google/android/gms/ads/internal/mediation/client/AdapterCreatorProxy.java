// Stand-in for the ads SDK's adapter-creator binder proxy, which is not in the tree.
package com.google.android.gms.ads.internal.mediation.client;

import android.os.IBinder;

public final class AdapterCreatorProxy implements IAdapterCreator {

	private final IBinder remote;

	public AdapterCreatorProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
