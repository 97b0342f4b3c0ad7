// Stand-in for the ads SDK's object-wrapper binder interface, under the name the app's
// com.google.android.gms.d.x/y/z use (a_2), which is not in the tree.
package com.google.android.gms.c;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
