// Stand-in for the ads SDK's parcelable argument of the binder call in the app's
// com.google.android.gms.d.x/y/z, under the name they use (p), which is not in the tree. It carries no fields.
package com.google.android.gms.d;

import android.os.Parcel;
import android.os.Parcelable;

public final class p implements Parcelable {

	public static final Creator CREATOR = new Creator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	/** Reads a p back from a parcel. */
	public static final class Creator {

		public p a(Parcel in) {
			return new p();
		}
	}
}
