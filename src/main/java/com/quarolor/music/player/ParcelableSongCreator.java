/*
 * Parcelable.Creator that rebuilds an AlbumListParcel through its Parcel constructor and allocates
 * typed AlbumListParcel arrays of the requested size.
 */
package com.quarolor.music.player;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableSongCreator implements
		Parcelable.Creator<AlbumListParcel> {
	@Override
	public final AlbumListParcel createFromParcel(Parcel parcel) {
		return new AlbumListParcel(parcel);
	}

	@Override
	public final AlbumListParcel[] newArray(int size) {
		return new AlbumListParcel[size];
	}
}
