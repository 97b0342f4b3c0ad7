/*
 * Moves a song list between screens as a Parcelable. writeToParcel writes six lists and the label
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Any new field must be added to both methods at the same position. readArrayList with
 * a null loader uses the default class loader, which suits framework value types such as String.
 */
package com.quarolor.music.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The songs of one album, artist, genre or folder, handed to InnerSongsDisplay under the extra
 * "parceAlbum": parallel lists (title, path, album, artist, album id), the songs' library indexes
 * and the label shown above the list.
 */
public final class AlbumListParcel implements Parcelable {
	public static final Parcelable.Creator<AlbumListParcel> CREATOR = new ParcelableSongCreator();

	ArrayList songNames;
	ArrayList songPaths;
	ArrayList songAlbums;
	ArrayList songIcons;
	ArrayList songArtists;
	ArrayList songIndexes;
	String albumName;

	/**
	 * The argument order differs from the field order: albums comes third, songArtists fourth, and
	 * albumIds, which is stored in songIcons, fifth.
	 */
	public AlbumListParcel(ArrayList songNames, ArrayList songPaths, ArrayList albums, ArrayList songArtists, ArrayList albumIds, ArrayList songIndexes, String albumName) {
		this.songNames = songNames;
		this.songPaths = songPaths;
		this.songAlbums = albums;
		this.songArtists = songArtists;
		this.songIcons = albumIds;
		this.songIndexes = songIndexes;
		this.albumName = albumName;
	}

	AlbumListParcel(Parcel parcel) {
		// Read back in the order writeToParcel wrote them.
		this.songNames = parcel.readArrayList(null);
		this.songPaths = parcel.readArrayList(null);
		this.songAlbums = parcel.readArrayList(null);
		this.songArtists = parcel.readArrayList(null);
		this.songIcons = parcel.readArrayList(null);
		this.songIndexes = parcel.readArrayList(null);
		this.albumName = parcel.readString();
	}

	@Override
	public final int describeContents() {
		// The contents hold no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeList(this.songNames);
		parcel.writeList(this.songPaths);
		parcel.writeList(this.songAlbums);
		parcel.writeList(this.songArtists);
		parcel.writeList(this.songIcons);
		parcel.writeList(this.songIndexes);
		parcel.writeString(this.albumName);
	}
}
