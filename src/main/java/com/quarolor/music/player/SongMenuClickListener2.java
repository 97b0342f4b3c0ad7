/*
 * Runs the action picked from the song popup menu, switching on the code given to each ListItem in
 * SongLongClickListener5. Details, add to playlist, delete and edit tags open dialogs; add and
 * remove favourite write the favourites table; edit file, share and play start activities; set
 * ringtone writes MediaStore and the system ringtone setting. Song data comes from SongLibrary's
 * parallel static lists, indexed by looking up the song's name, except in details, which uses the
 * position passed in. Some cases fall into the next one when they fail, as their trailing comments
 * note.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

final class SongMenuClickListener2 implements TextItemSelectedListener {
	
	/**
	 * Gives access, through its adapter, to the context, the host fragment and its activity.
	 */
	final SongLongClickListener5 parent;
	private final MusicItem song;
	private final int position;
	
	
	SongMenuClickListener2(SongLongClickListener5 parent, MusicItem song, int position) {
		this.parent=parent;
		this.song=song;
		this.position=position;
	}
	@Override
	public void onItemSelected(int code) {
		switch (code) {
		case 5: // details
			try
			{
				int width = 0;
				try {
					Display display = parent.adapter.host.getActivity().getWindowManager().getDefaultDisplay();
						Point point = new Point();
						display.getSize(point);
						// Dialog width is 95% of the screen width; for example 1080 pixels gives
						// 1080 - 54 = 1026. If an Exception is thrown here, width stays 0.
						width = point.x-(point.x/20);
					}
					catch (Exception ex) {
					}
					catch (NoSuchMethodError e)
					{
						Display display = parent.adapter.host.getActivity().getWindowManager().getDefaultDisplay();
						// Fallback used when getSize is missing, measuring the width with the
						// older getWidth call.
						width = display.getWidth()-(display.getWidth()/20);
					}
				
				// Uses the full-list position from the adapter, not a lookup by name.
				int index=position;
				
				Dialog dialog = new Dialog(parent.adapter.context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.dialog_song_details);
				dialog.setCancelable(true);
				dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
								
				final TextView songnametv=(TextView)dialog.findViewById(R.id.song_name_dialog);
				final TextView artistnametv=(TextView)dialog.findViewById(R.id.artist_name_dialog);
				final TextView albumnametv=(TextView)dialog.findViewById(R.id.album_name_dialog);
				final TextView durationtv=(TextView)dialog.findViewById(R.id.duration_dialog);
				final TextView sizetv=(TextView)dialog.findViewById(R.id.size_dialog);
				final TextView pathtv=(TextView)dialog.findViewById(R.id.path_dialog);
				
				Uri media=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
				Cursor cur=parent.adapter.host.getActivity().getContentResolver().query(media,
						new String[]{MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DURATION },MediaStore.Audio.Media.DATA + "=?",
								new String[]{SongLibrary.songPaths.get(index).toString()}, MediaStore.Audio.Media.TITLE_KEY);
				// Only the first matching row is read; without a match the size and duration
				// fields stay unset.
				if (cur.moveToFirst()) 
				{
					NumberFormat formatter = java.text.NumberFormat.getNumberInstance(); 
					formatter.setMinimumFractionDigits(2);
					formatter.setMaximumFractionDigits(2);

					// Bytes to MB with two decimals, for example 5,242,880 gives 5.00MB. The
					// separator follows the default locale. A row without a size leaves it empty.
					if (cur.getString(0) != null)
					{
						String sizeInMB=formatter.format((Integer.parseInt(cur.getString(0)))/(1024.0*1024));
						sizetv.setText(sizeInMB+"MB");
					}
					
					String minutes;
					String seconds;
					
					try
					{
						DecimalFormat timerFormat = new DecimalFormat("00");
						// Duration in milliseconds becomes mm:ss; for example 245000 gives 4
						// minutes and 5 seconds, shown as "04:05". A missing or unparsable value
						// leaves the field blank.
						int minutesInInt=(Integer.parseInt(cur.getString(1))/(60*1000));
						int secondsInInt=(Integer.parseInt(cur.getString(1))/1000)%60;
						minutes=timerFormat.format(minutesInInt);
						seconds=timerFormat.format(secondsInInt);
						durationtv.setText(minutes+":"+seconds);
					}
					catch(Exception e)
					{
						
					}
				}
				cur.close();

				// Name, path, artist and album come from the library lists, so they are filled
				// even when the MediaStore query found no row.
				songnametv.setText(SongLibrary.songNames.get(index));
				pathtv.setText(SongLibrary.songPaths.get(index));
				artistnametv.setText(SongLibrary.songArtists.get(index));
				albumnametv.setText(SongLibrary.songAlbums.get(index));
				dialog.show();
				return;
			}
			catch(Exception e)
			{
			}
			// on failure, continues with the add-to-playlist dialog
		case 6: // add to playlist
			try {
				int width = 0;
				try {
					Display display = parent.adapter.host.getActivity().getWindowManager().getDefaultDisplay();
					Point point = new Point();
					display.getSize(point);
					width = point.x-(point.x/20);
				}
				catch (Exception ex) {
				}
				catch (NoSuchMethodError e)
				{
					Display display = parent.adapter.host.getActivity().getWindowManager().getDefaultDisplay();
					width = display.getWidth()-(display.getWidth()/20);
				}
				
				// Uses the host activity rather than the adapter context, with the slide animation
				// style.
				Dialog addtoplaylistdialog = new Dialog(parent.adapter.host.getActivity(),R.style.DialogSlideAnim);
				addtoplaylistdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				addtoplaylistdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				addtoplaylistdialog.setContentView(R.layout.dialog_add_to_playlist);
				addtoplaylistdialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
				
				LinearLayout newplaylist=(LinearLayout)addtoplaylistdialog.findViewById(R.id.playlist_button_holder);
				LinearLayout existplaylist=(LinearLayout)addtoplaylistdialog.findViewById(R.id.playlist_item);
				
				// Shown before the rows are added; the rows are added to the playlist_item layout
				// afterwards.
				addtoplaylistdialog.show();
				
				ArrayList<String> playlistname = new ArrayList<String>();
				Cursor cursor=SongLibrary.database.rawQuery("SELECT * FROM userplaylist;", null);
				if(cursor.moveToFirst())
				{
					do
					{
						// Column 1 of userplaylist is read as the playlist name.
						playlistname.add(cursor.getString(1));
					}
					while(cursor.moveToNext());
				}
				
				for(int i=0 ; i < playlistname.size() ; i++)
				{
					final View row = parent.adapter.host.getActivity().getLayoutInflater().inflate(R.layout.playlist_list_item, existplaylist, false);
					((TextView) row.findViewById(R.id.song_name)).setText(playlistname.get(i).toString());
					
					LinearLayout playlistButton=(LinearLayout)row.findViewById(R.id.play_song);
					// Each button's id is its index in playlistname, the same list handed to
					// AddToPlaylistListener4.
					playlistButton.setId(i);
					LinearLayout separator=(LinearLayout)row.findViewById(R.id.seperator);
					// The separator under the last row is hidden.
					if(i==(playlistname.size()-1))
					{
						separator.setVisibility(View.GONE);
					}
					playlistButton.setOnClickListener(new AddToPlaylistListener4(this, playlistname, position, addtoplaylistdialog));
					existplaylist.addView(row);
				}
				
				// The new-playlist button opens a further dialog and is given the same song
				// position and this dialog.
				newplaylist.setOnClickListener(new AddPlaylistDialogOpener(this, position, addtoplaylistdialog));
				
			} catch (Exception e) {
			}
			break;
		case 7: // add to favourites
			try
			{
				// The menu offers this entry only when SongLongClickListener5 found no favourites
				// row for the name.
				int index=SongLibrary.songNames.indexOf(song.getName());
				SongLibrary.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);",
						new String[]{SongLibrary.songNames.get(index).toString(),SongLibrary.songPaths.get(index).toString(),
						SongLibrary.songAlbums.get(index).toString(),SongLibrary.songArtists.get(index).toString(),SongLibrary.songIcons.get(index).toString()}
						);
				Toast.makeText(parent.adapter.context, parent.adapter.host.getResources().getString(R.string.added_to_favourite), Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
			}
			break;
		case 9: // remove from favourites
			try
			{
				// Removes every favourites row with this name.
				SongLibrary.database.delete("favourites", "songname=?",new String[]{song.getName()});
				Toast.makeText(parent.adapter.context, parent.adapter.host.getResources().getString(R.string.removed_from_favourite), Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
			}
			break;
		case 2: // edit file
			try
			{
				int index=SongLibrary.songNames.indexOf(song.getName());
				if (SongLibrary.songPaths.get(index).toString()!=null) 
				{
					// Playback is stopped before editing, and the current song's row is marked not
					// playing; a current name not in the list gives -1, which makes set throw.
					if(MediaPlayerService.mediaPlayer!=null){
						parent.adapter.host.getActivity().stopService(new Intent(parent.adapter.host.getActivity(), MediaPlayerService.class));
						int playingIndex=SongLibrary.songNames.indexOf(SongLibrary.prefs.getString("songsName", ""));
						SongLibrary.songItems.set(playingIndex, new MusicItem(SongLibrary.prefs.getString("songsName", ""), false));
					}
					
					Intent startEditor = new Intent(Intent.ACTION_EDIT,Uri.parse(SongLibrary.songPaths.get(index)));
					// An explicit class name sends the edit intent to the Mp3EditorPage activity,
					// with the song path parsed as its data.
					startEditor.setClassName("com.quarolor.music.player","com.quarolor.music.player.Mp3EditorPage");
					parent.adapter.host.startActivity(startEditor);
					
				}
				return;
			}
			catch(Exception e)
			{
			}
			// on failure, continues with sharing
		case 3: // share
			try {
				int index=SongLibrary.songNames.indexOf(song.getName());
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+SongLibrary.songPaths.get(index)));
				parent.adapter.host.startActivity(Intent.createChooser(share, "Share Sound File"));
				return;
			} catch (Exception e) {
			}
			// a failed share stops here; it opens no other dialog
			break;
		case 4: // delete
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(parent.adapter.context);
				builder.setTitle(parent.adapter.host.getResources().getString(R.string.title_delete));
				// The confirm button hands the work to ConfirmDeleteListener, and the cancel
				// button only dismisses.
				builder.setMessage(parent.adapter.host.getResources().getString(R.string.delete_script)).setCancelable(false)
				.setPositiveButton(parent.adapter.host.getResources().getString(R.string.title_delete), new ConfirmDeleteListener(this, song))
				.setNegativeButton(parent.adapter.host.getResources().getString(R.string.cancel), new CancelClickListener4(this));
				AlertDialog alert = builder.create();
				// Overrides the builder's setCancelable(false), so the back key can close the
				// alert.
				alert.setCancelable(true);
				alert.show();
				return;
			} catch (Exception e) {
			}
			// on failure, continues with the edit tags dialog
		case 10: // edit tags
			try
			{
				Dialog dialog = new Dialog(parent.adapter.context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Reuses the new-playlist layout; the OK button hands the typed text, the song and
				// the dialog to RenameSongListener3.
				dialog.setContentView(R.layout.dialog_new_playlist);
				Button ok=(Button)dialog.findViewById(R.id.dialog_ok_button_ok);
				Button cancel=(Button)dialog.findViewById(R.id.dialog_ok_button_cancel);
				final EditText input_text=(EditText)dialog.findViewById(R.id.textbox_new_playlist);
				
				ok.setOnClickListener(new RenameSongListener3(this, input_text, song, dialog));
				cancel.setOnClickListener(new DismissClickListener4(this, dialog));
				dialog.show();
			}
			catch(Exception e){
			}
			break;
		case 8: // set as ringtone
			try {
				// Values come from the entry found by name, with the album id taken from
				// songIcons.
				int index=SongLibrary.songNames.indexOf(song.getName());
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.TITLE, song.getName());
					values.put(MediaStore.MediaColumns.DATA, SongLibrary.songPaths.get(index).toString());
					values.put(MediaStore.Audio.Media.ALBUM, SongLibrary.songAlbums.get(index).toString());
					values.put(MediaStore.Audio.Media.ARTIST, SongLibrary.songArtists.get(index).toString());
					values.put(MediaStore.Audio.Media.ALBUM_ID, SongLibrary.songIcons.get(index).toString());
					// The row is flagged as a ringtone only, with the notification, alarm and
					// music flags cleared.
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(SongLibrary.songPaths.get(index));
					// The song's own MediaStore row takes the ringtone flags, as deleting it would
					// delete the file too. A row is inserted only when the path has none.
					Cursor row = parent.adapter.host.getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{SongLibrary.songPaths.get(index)}, null);
					Uri newUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
					row.close();
					if (newUri != null)
						parent.adapter.context.getContentResolver().update(newUri, values, null, null);
					else
						newUri = parent.adapter.context.getContentResolver().insert(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
					// A row the store did not take, or a refused settings write, shows the failure.
					if (newUri == null)
						throw new IllegalStateException();

					// The ringtone points at the song's row.
					RingtoneManager.setActualDefaultRingtoneUri(parent.adapter.context,
							RingtoneManager.TYPE_RINGTONE, newUri);
					Toast.makeText(parent.adapter.host.getActivity(), parent.adapter.host.getResources().getString(R.string.set_ringtone), 200).show();
			} catch (Exception e) {
				// Any failure, including a missing row or a refused settings write, ends here with
				// the not-set message.
				Toast.makeText(parent.adapter.host.getActivity(), parent.adapter.host.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 1: // play
			try
			{
				// Stops any current playback and clears the playing mark on the current song's row
				// before the player opens.
				if(MediaPlayerService.mediaPlayer!=null){
					parent.adapter.host.getActivity().stopService(new Intent(parent.adapter.host.getActivity(), MediaPlayerService.class));
					int playingIndex=SongLibrary.songNames.indexOf(SongLibrary.prefs.getString("songsName", ""));
					SongLibrary.songItems.set(playingIndex, new MusicItem(SongLibrary.prefs.getString("songsName", ""), false));
				}
				
				// Hides the soft keyboard opened by the search field.
				MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
				Intent playSong = new Intent(parent.adapter.host.getActivity(),MusicPlayer.class);
				// The player starts at the song's first position by name and is given all five
				// library lists in the parcel.
				int pos=SongLibrary.songNames.indexOf(song.getName());
				playSong.putExtra("parce",new PlaylistParcel(SongLibrary.songNames, SongLibrary.songPaths,
						SongLibrary.songAlbums, SongLibrary.songArtists, SongLibrary.songIcons, pos));
				parent.adapter.host.startActivity(playSong);
			}
			catch(Exception e ){
				e.printStackTrace();
			}
			break;
		}
	}
}
