// Stand-in for the ads SDK's adapter-creator binder interface
// (com.google.android.gms.ads.internal.mediation.client.IAdapterCreator), which is not in the tree.
package com.google.android.gms.ads.internal.mediation.client;

import android.os.IInterface;

public interface IAdapterCreator extends IInterface {
}
