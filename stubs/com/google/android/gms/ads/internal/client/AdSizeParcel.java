// Stand-in for the ads SDK's ad-size parcelable (com.google.android.gms.ads.internal.client.AdSizeParcel),
// the parcelable argument of IAdManagerCreator's binder call, which is not in the tree. It carries no fields.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSizeParcel implements Parcelable {

	public static final Creator CREATOR = new Creator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing; createFromParcel reads nothing back and returns an empty instance.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	/** Reads an AdSizeParcel back from a parcel. */
	public static final class Creator {

		public AdSizeParcel createFromParcel(Parcel in) {
			return new AdSizeParcel();
		}
	}
}
