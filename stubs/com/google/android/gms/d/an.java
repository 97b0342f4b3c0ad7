// Stand-in for the ads SDK's adapter-creator binder interface, under the name the app's
// com.google.android.gms.d.x/y/z use (an), which is not in the tree.
package com.google.android.gms.d;

import android.os.IInterface;

public interface an extends IInterface {
}
