/*
 * Carries a play queue between screens as a Parcelable. writeToParcel flattens the five lists and
 * the start position in a fixed order, and the Parcel constructor reads them back in that same
 * order. The public constructor keeps the caller's list objects themselves, so changes to those
 * lists before writing are what gets sent.
 */
package com.quarolor.music.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The songs handed to MusicPlayer under the extra "parce": five parallel lists (title, path, album,
 * artist, album id) and the position of the song to start with.
 */
public final class PlaylistParcel implements Parcelable {
	public static final Parcelable.Creator<PlaylistParcel> CREATOR = new ParcelableEntryCreator();

	ArrayList songNames;
	ArrayList songPaths;
	ArrayList songAlbums;
	ArrayList songArtists;
	/**
	 * Fifth list; OkClickListener fills it with the dialog's albumIds.
	 */
	ArrayList songIcons;
	/**
	 * Index into the lists of the song to start with; 0 starts at the first song.
	 */
	int position;

	public PlaylistParcel(ArrayList songNames, ArrayList songPaths, ArrayList songAlbums, ArrayList songArtists, ArrayList songIcons, int position) {
		this.songNames = songNames;
		this.songPaths = songPaths;
		this.songAlbums = songAlbums;
		this.songArtists = songArtists;
		this.songIcons = songIcons;
		this.position = position;
	}

	PlaylistParcel(Parcel parcel) {
		// Read back in the order writeToParcel wrote them.
		this.songNames = parcel.readArrayList(null);
		this.songPaths = parcel.readArrayList(null);
		this.songAlbums = parcel.readArrayList(null);
		this.songArtists = parcel.readArrayList(null);
		this.songIcons = parcel.readArrayList(null);
		this.position = parcel.readInt();
	}

	@Override
	public final int describeContents() {
		// 0: no file descriptors are written.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Order matters: the Parcel constructor reads by position, so adding or reordering a field
		// means changing both methods together.
		parcel.writeList(this.songNames);
		parcel.writeList(this.songPaths);
		parcel.writeList(this.songAlbums);
		parcel.writeList(this.songArtists);
		parcel.writeList(this.songIcons);
		parcel.writeInt(this.position);
	}
}
