/*
 * Parcelable.Creator that rebuilds a PlaylistParcel through its Parcel constructor and allocates
 * typed PlaylistParcel arrays of the requested size.
 */
package com.quarolor.music.player;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableEntryCreator implements
		Parcelable.Creator<PlaylistParcel> {
	@Override
	public final PlaylistParcel createFromParcel(Parcel parcel) {
		return new PlaylistParcel(parcel);
	}

	@Override
	public final PlaylistParcel[] newArray(int size) {
		return new PlaylistParcel[size];
	}
}
