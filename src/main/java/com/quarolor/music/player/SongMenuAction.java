/*
 * Runs the action picked from a song's context menu, chosen by a number from 1 to 10; any other
 * number does nothing. Cases 1, 2, 3, 7 and 8 find the song's index by name in the
 * InnerSongsDisplay parallel lists, while cases 5 and 6 use the position given at construction. An
 * action either starts another activity, opens a dialog whose buttons pass the work to separate
 * listener classes, or writes straight to the app database, MediaStore or the system ringtone
 * setting. Each case has its own catch, so a failure ends only that action: case 1 prints the
 * trace, case 8 shows a toast, and the rest stay silent.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * host is package-visible because DeleteSongListener2 reaches the context, activity and
 * preferences through host.owner.
 */
final class SongMenuAction implements TextItemSelectedListener {

	final FavouriteMenuClickListener host;
	/**
	 * Index into the InnerSongsDisplay lists, read only by cases 5 and 6; being final, it does not
	 * follow later changes to those lists.
	 */
	private final int position;
	private final MusicItem song;

	SongMenuAction(FavouriteMenuClickListener host, MusicItem song, int position) {
		super();
		this.host = host;
		this.song = song;
		this.position = position;
	}

	@Override	public final void onItemSelected(int item) {
				switch (item) {

				case 1:
					try {
						// Any existing player is stopped before the player screen opens, whether
						// or not it is playing.
						if (MediaPlayerService.mediaPlayer != null) {

							host.owner.activity.stopService(new Intent(host.owner.activity, MediaPlayerService.class));
						}

						host.owner.activity.inputMethodManager.hideSoftInputFromWindow(
								host.owner.activity.searchEditText.getWindowToken(), 0);

						Intent playerIntent=new Intent(host.owner.activity,MusicPlayer.class);
						 
		            	// A name not in the list gives -1, and that index goes into the parcel as
		            	// is.
		            	int index = InnerSongsDisplay.songNames.indexOf(song.getName());
		            	
		            	PlaylistParcel parcel = new PlaylistParcel(InnerSongsDisplay.songNames,InnerSongsDisplay.songPaths,InnerSongsDisplay.songAlbums,InnerSongsDisplay.songArtists,InnerSongsDisplay.songIcons,index);
		            	// The five lists and the start index travel together as one parcelable
		            	// extra under the key parce.
		            	playerIntent.putExtra("parce",parcel);
						
						host.owner.activity.startActivity(playerIntent);
					}

					catch (Exception e1) {

						try {
							e1.printStackTrace();
						}

						catch (Exception e) {
						}

					}

					break;

				case 2:
					try {
						int positionOfSongs = InnerSongsDisplay.songNames.indexOf(song.getName());

						if (InnerSongsDisplay.songPaths.get(positionOfSongs).toString() != null) {

							// Any existing player is stopped before the editor opens.
							if (MediaPlayerService.mediaPlayer != null) {
								host.owner.activity.stopService(new Intent(host.owner.activity, MediaPlayerService.class));
							}

							// The edit screen is named by explicit package and class and receives
							// the song path as the intent data.
							final Intent editIntent =
									new Intent(Intent.ACTION_EDIT,
											Uri.parse(InnerSongsDisplay.songPaths.get(positionOfSongs)
													.toString()));
							editIntent.setClassName("com.quarolor.music.player",
									"com.quarolor.music.player.Mp3EditorPage");
							host.owner.activity.startActivity(editIntent);

						}

					}

					catch (Exception e1) {
					}

					break;

				case 3:
					try {

						final int positionOfSongs = InnerSongsDisplay.songNames.indexOf(song.getName());

						final Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("audio/*");
						share.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:///" + InnerSongsDisplay.songPaths.get(positionOfSongs)));
						host.owner.activity.startActivity(Intent.createChooser(share, "Share Sound File"));

					}

					catch (Exception e1) {
					}

					break;

				case 4:
					try {
						final AlertDialog.Builder builder = new AlertDialog.Builder(host.owner.context);
						builder.setTitle(host.owner.activity.getResources().getString(R.string.deletesong));
						// The builder's setCancelable(false) is overridden by setCancelable(true)
						// on the created dialog, so the back key can still close it.
						builder.setMessage(host.owner.activity.getResources().getString(R.string.deletemessage1)
								).setCancelable(false).setPositiveButton(
										host.owner.activity.getResources().getString(R.string.deletesong),
										new DeleteSongListener2(this, song))
								.setNegativeButton(host.owner.activity.getResources().getString(R.string.cancel),
										new DismissClickListener(this));
						final AlertDialog alert = builder.create();
						alert.setCancelable(true);
						alert.show();

					}

					catch (Exception e1) {
					}

					break;

				case 5:
					try {

						int width = 0;

						try {

							final Display display = host.owner.activity.getWindowManager().getDefaultDisplay();
							final Point size = new Point();
							display.getSize(size);
							width = size.x;

							// The dialog takes the screen width less a twentieth, using integer
							// division; for example 1080 becomes 1080 - 54 = 1026.
							width = width - width / 20;
						}

						catch (Exception e1) {
						}

						catch (NoSuchMethodError e) {

							// Fallback for platforms without Display.getSize
							final Display display = host.owner.activity.getWindowManager().getDefaultDisplay();
							width = display.getWidth();
							width = width - width / 20;
						}

						final Dialog dialog = new Dialog(host.owner.context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent
																										// dialog
						dialog.setContentView(R.layout.songinformation);
						dialog.setCancelable(true);
						dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
						final TextView nameText = (TextView) dialog.findViewById(R.id.songname);
						final TextView artistText = (TextView) dialog.findViewById(R.id.artistname);
						final TextView albumText = (TextView) dialog.findViewById(R.id.albumname);
						final TextView lengthText = (TextView) dialog.findViewById(R.id.songlength);
						final TextView sizeText = (TextView) dialog.findViewById(R.id.songsize);
						final TextView pathText = (TextView) dialog.findViewById(R.id.songpath);

						Cursor cursor;
						final Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						final String selection = MediaStore.Audio.Media.DATA + "=?";
						// The store row is selected by the file path found at position.
						final String[] selectionArgs =
								{ InnerSongsDisplay.songPaths.get(position).toString() };
						final String[] projection =
								{ MediaStore.Audio.Media.SIZE,
										MediaStore.Audio.Media.DURATION, };
						// Only size and duration come from the store; name, path, artist and album
						// are read from the display lists below.
						cursor = host.owner.activity.getContentResolver().query(allsongsuri, projection, selection,
								selectionArgs, MediaStore.Audio.Media.TITLE_KEY);

						// With no matching row, the size and length fields stay blank, but the
						// dialog still opens.
						if (cursor.moveToFirst()) {

							final NumberFormat formatter = NumberFormat.getNumberInstance();
							formatter.setMinimumFractionDigits(2);
							formatter.setMaximumFractionDigits(2);

							// Bytes to MB with two decimal places. For example, 5242880 / 1048576
							// gives "5.00" and the field shows "5.00MB".
							// A row without a size leaves the field empty.
							if (cursor.getString(0) != null) {
								final String sizeMegabytes =
										formatter.format(Integer.parseInt(cursor.getString(0)) / (1024.0 * 1024));

								sizeText.setText(sizeMegabytes + "MB");
							}

							try {

								final DecimalFormat twoDigits = new DecimalFormat("00");
								// Duration is in milliseconds: 245000 gives 245000 / 60000 = 4
								// minutes and 245 % 60 = 5 seconds, shown as 04:05. A missing or
								// non-numeric value leaves the length blank.
								final int min = Integer.parseInt(cursor.getString(1)) / (60 * 1000);
								final int sec = (Integer.parseInt(cursor.getString(1)) / 1000) % 60;
								final String minText = twoDigits.format(min);
								final String secText = twoDigits.format(sec);

								lengthText.setText(minText + ":" + secText);

							}

							catch (Exception e) {
							}
						}

						cursor.close();

						// These lists are read at position, the same index used for the store
						// query.
						nameText.setText(InnerSongsDisplay.songNames.get(position).toString());
						pathText.setText(InnerSongsDisplay.songPaths.get(position).toString());
						artistText.setText(InnerSongsDisplay.songArtists.get(position).toString());
						albumText.setText(InnerSongsDisplay.songAlbums.get(position).toString());

						dialog.show();

					}

					catch (Exception e1) {
					}

					break;

				case 6:
					try {

						int width = 0;

						try {

							final Display display = host.owner.activity.getWindowManager().getDefaultDisplay();
							final Point size = new Point();
							display.getSize(size);
							width = size.x;

							width = width - width / 20;
						}

						catch (Exception e1) {
						}

						catch (NoSuchMethodError e) {

							// Fallback for platforms without Display.getSize
							final Display display = host.owner.activity.getWindowManager().getDefaultDisplay();
							width = display.getWidth();
							width = width - width / 20;
						}

						final Dialog dialog = new Dialog(host.owner.activity, R.style.Theme_Transparent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent
																										// dialog
						dialog.setContentView(R.layout.addtoplaylist);
						dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
						final LinearLayout addToNewPlaylist = (LinearLayout) dialog.findViewById(R.id.addtonewplaylist);
						final LinearLayout userPlaylists = (LinearLayout) dialog.findViewById(R.id.userplaylists);
						// The dialog is shown first, and the playlist rows are added to it
						// afterwards.
						dialog.show();

						View view;

						final ArrayList<String> playlistNames = new ArrayList<String>();

						{

							Cursor cursor;
							// Column 1 of each userplaylist row is taken as the playlist name,
							// gathered in query order.
							cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylist;", null);

							if (cursor.moveToFirst()) {
								do {

									String playlistName = cursor.getString(1);
									playlistNames.add(playlistName);

								}
								while (cursor.moveToNext());
							}

							for (int b = 0; b < playlistNames.size(); b++) {

								view = host.owner.activity.getLayoutInflater().inflate(R.layout.addtoplaylistenlist,
										userPlaylists, false);

								final TextView playlistNameText = (TextView) view.findViewById(R.id.playlistname);
								playlistNameText.setText(playlistNames.get(b).toString());

								final LinearLayout playlistRow = (LinearLayout) view.findViewById(R.id.playlistdetail);
								// Each row's view id is set to its index b in playlistNames, and
								// its listener receives that same list.
								playlistRow.setId(b);
								final LinearLayout divider = (LinearLayout) view.findViewById(R.id.divider);

								// Only the last row hides its divider, so dividers appear only
								// between rows.
								if (b == playlistNames.size() - 1) {
									divider.setVisibility(View.GONE);
								}

								playlistRow.setOnClickListener(
										new AddToPlaylistClickListener(this, playlistNames, position, dialog));
								userPlaylists.addView(view);
							}
						}

						addToNewPlaylist.setOnClickListener(new NewPlaylistDialogListener(this, position, dialog));
					}

					catch (Exception err) {
					}

					break;

				case 7:
					try {
						// This local position shadows the field, so the favourite is built from
						// the name lookup; a name not found gives -1, get throws, and no toast
						// appears.
						int position = InnerSongsDisplay.songNames.indexOf(song.getName());
						// This file does not check whether the song is already a favourite before
						// inserting it.
						InnerSongsDisplay.database.execSQL(
								"INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",

								new String[]
										{
										InnerSongsDisplay.songNames.get(position).toString(),
										InnerSongsDisplay.songPaths.get(position).toString(),
										InnerSongsDisplay.songAlbums.get(position).toString(),
										InnerSongsDisplay.songArtists.get(position).toString(),
										InnerSongsDisplay.songIcons.get(position).toString() });

						Toast.makeText(host.owner.context,
								host.owner.activity.getResources().getString(R.string.addedtofavourites), Toast.LENGTH_SHORT).show();

					}

					catch (Exception e1) {
					}

					break;

				case 8:
					try {

						final int position = InnerSongsDisplay.songNames.indexOf(song.getName());
						final ContentValues newValues = new ContentValues();
						// The row is flagged as a ringtone only, not as music, notification or
						// alarm; ALBUM_ID takes the value stored in songIcons.
						newValues.put(MediaStore.MediaColumns.TITLE, song.getName());
						newValues.put(MediaStore.MediaColumns.DATA, InnerSongsDisplay.songPaths.get(position).toString());
						newValues.put(MediaStore.Audio.Media.ALBUM, InnerSongsDisplay.songAlbums.get(position).toString());
						newValues.put(MediaStore.Audio.Media.ARTIST, InnerSongsDisplay.songArtists.get(position).toString());
						newValues.put(MediaStore.Audio.Media.ALBUM_ID, InnerSongsDisplay.songIcons.get(position).toString());
						newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
						newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
						newValues.put(MediaStore.Audio.Media.IS_ALARM, false);
						newValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

					// The content URI is chosen for the path's volume and used only for the
					// lookup; the update and the insert both go to the external audio table.
					final Uri uri = MediaStore.Audio.Media.getContentUriForPath(InnerSongsDisplay.songPaths.get(position)
								.toString());

					// The song's own MediaStore row is marked as a ringtone, and its URI becomes
					// the default ringtone; deleting the row would delete the file too. A row is
					// inserted only when the path has none.
					final Cursor row = host.owner.activity.getContentResolver()
								.query(
										uri,
										new String[] { MediaStore.MediaColumns._ID },
										MediaStore.MediaColumns.DATA + "=?",
										new String[]
												{ InnerSongsDisplay.songPaths.get(position).toString() }, null);

					// The first matching row's _ID is appended to the external audio URI; with no
					// match, newUri stays null and the insert branch runs.
					Uri newUri = row.moveToFirst()
						? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
					row.close();
					if (newUri != null)
						host.owner.context.getContentResolver().update(newUri, newValues, null, null);
					else
						newUri = host.owner.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, newValues);

					// A row the store did not take, or a refused settings write, shows the failure.
					if (newUri == null)
						throw new IllegalStateException();
					RingtoneManager.setActualDefaultRingtoneUri(host.owner.context,
								RingtoneManager.TYPE_RINGTONE, newUri);

					Toast
							.makeText(host.owner.activity,
								host.owner.activity.getResources().getString(R.string.setringtone), 200)
							.show();

					}

					catch (Exception e1) {
						// Every failure in this case, from a name not found to a store or settings
						// error, ends in this toast.
						Toast.makeText(host.owner.activity,
								host.owner.activity.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT)
							.show();
					}

					break;

				case 9:
					try {

					// Every favourites row with this name is removed; the toast appears even when
					// none matched, since the deleted count is not read.
					InnerSongsDisplay.database.delete("favourites", "songname=?", new String[]
								{ song.getName() });

					Toast.makeText(host.owner.context,
								host.owner.activity.getResources().getString(R.string.deletedfromfavourites),
								Toast.LENGTH_SHORT).show();
					}

					catch (Exception e1) {
					}

					break;

				case 10:
					try {
						final Dialog dialog = new Dialog(host.owner.context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.renamesong);
						final Button renameButton = (Button) dialog.findViewById(R.id.button1);
						final Button cancelButton = (Button) dialog.findViewById(R.id.button2);
						final EditText nameEditText = (EditText) dialog.findViewById(R.id.editText1);

						// The rename itself happens in RenameSongClickListener when its button is
						// pressed; this case only builds and shows the dialog.
						renameButton.setOnClickListener(new RenameSongClickListener(this, nameEditText, song, dialog));
						cancelButton.setOnClickListener(new DismissDialogListener6(this, dialog));
						dialog.show();
					}

					catch (Exception e1) {
					}

					break;

				}
			}

}
