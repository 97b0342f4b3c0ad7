/*
 * Carries out the action picked from a song's popup menu, keyed by the item number
 * SongMenuClickListener gave it. Items 1 to 3 play, edit or share the song, and 4 asks to remove
 * it through RemoveSongConfirmListener2. Item 5 shows its size, duration, path and tags in a
 * dialog, 6 opens the add-to-playlist dialog, 7 and 9 add or remove a favourites row, and 8 makes
 * it the default ringtone. Song data comes from the parallel InnerSongsDisplayPlaylist lists;
 * items 5 and 6 use the stored position, the others look the song up by name.
 * AddToPlaylistListener2 and RemoveSongConfirmListener2 reach the adapter, its owner and the
 * database through the parent field.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

final class SongMenuActionListener2 implements TextItemSelectedListener {
    private final MusicItem song;
    /**
     * Row position in the shown list. Items 5 and 6 read the shared lists at this index, while the
     * other items find the song by name.
     */
    private final int position;
    final SongMenuClickListener parent;

    SongMenuActionListener2(SongMenuClickListener parent, MusicItem musicItem, int position) {
        this.parent = parent;
        this.song = musicItem;
        this.position = position;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:
                try {
                    // Stops the playback service whenever a player instance exists, before the
                    // player screen is started.
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.parent.adapter.owner
                                .stopService(new Intent(this.parent.adapter.owner, MediaPlayerService.class));
                    }
                    this.parent.adapter.owner.inputMethodManager.hideSoftInputFromWindow(this.parent.adapter.owner.searchInput.getWindowToken(), 0);
                    Intent intent = new Intent(this.parent.adapter.owner, MusicPlayer.class);
                    // The parcel carries the whole current list plus a start index found by name;
                    // with duplicate names the first match's index is sent.
                    intent.putExtra("parce", new PlaylistParcel(InnerSongsDisplayPlaylist.songNames,
                            InnerSongsDisplayPlaylist.songPaths,
                            InnerSongsDisplayPlaylist.songAlbums,
                            InnerSongsDisplayPlaylist.songArtists,
                            InnerSongsDisplayPlaylist.songIcons,
                            InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName())));
                    this.parent.adapter.owner.startActivity(intent);
                } catch (Exception e) {
                    // A failure here only prints the stack trace, and the menu action does nothing
                    // further.
                    e.printStackTrace();
                }
                return;
            case 2:
                int editIndex = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                if (InnerSongsDisplayPlaylist.songPaths.get(editIndex).toString() != null) {
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.parent.adapter.owner
                                .stopService(new Intent(this.parent.adapter.owner, MediaPlayerService.class));
                    }
                    // The raw file path becomes the data URI, and the intent is pinned to this
                    // app's editor activity by explicit class name.
                    Intent editIntent = new Intent(Intent.ACTION_EDIT,
                            Uri.parse(InnerSongsDisplayPlaylist.songPaths.get(editIndex).toString()));
                    editIntent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
                    this.parent.adapter.owner.startActivity(editIntent);
                }
                return;
            case 3:
                int shareIndex = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "file:///" + InnerSongsDisplayPlaylist.songPaths.get(shareIndex)));
                this.parent.adapter.owner.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                return;
            case 4:
                // Removal is confirmed first; only the positive button runs the delete, in
                // RemoveSongConfirmListener2.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.adapter.context);
                builder.setTitle(this.parent.adapter.owner.getResources().getString(R.string.remove));
                builder.setMessage(this.parent.adapter.owner.getResources().getString(R.string.removethissong))
                        .setCancelable(false).setPositiveButton(this.parent.adapter.owner.getResources().getString(R.string.remove), new RemoveSongConfirmListener2(this, this.song))
                        .setNegativeButton(this.parent.adapter.owner.getResources().getString(R.string.cancel), new CancelDialogListener2(this));
                AlertDialog alertDialog = builder.create();
                // Overrides the builder's setCancelable(false), so the back key can still close
                // the dialog without removing anything.
                alertDialog.setCancelable(true);
                alertDialog.show();
                return;
            case 5:
                // The width is the screen width less a twentieth: a 1080 px screen gives 1080 - 54
                // = 1026. It stays 0 if the size lookup throws an Exception.
                int infoDialogWidth = 0;
                try {
                    Display defaultDisplay = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    infoDialogWidth = point.x - point.x / 20;
                } catch (Exception e) {
                } catch (NoSuchMethodError e) {
                    Display defaultDisplay = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    infoDialogWidth = defaultDisplay.getWidth() - defaultDisplay.getWidth() / 20;
                }
                Dialog dialog = new Dialog(this.parent.adapter.context);
                // No title bar, and a transparent colour makes the window background
                // transparent.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.file_info);
                dialog.setCancelable(true);
                // The height wraps the content.
                dialog.getWindow().setLayout(infoDialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView titleText = (TextView) dialog.findViewById(R.id.fileinfotitle);
                TextView artistText = (TextView) dialog.findViewById(R.id.fileinfoartist);
                TextView albumText = (TextView) dialog.findViewById(R.id.fileinfoalbum);
                TextView durationText = (TextView) dialog.findViewById(R.id.fileinfoduration);
                TextView sizeText = (TextView) dialog.findViewById(R.id.fileinfosize);
                TextView pathText = (TextView) dialog.findViewById(R.id.fileinfopath);
                // Matches the media store row by the exact file path at position, fetching only
                // the size and duration columns.
                Cursor cursor = this.parent.adapter.owner.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_size", "duration"},
                        "_data=?", new String[]{InnerSongsDisplayPlaylist.songPaths.get(this.position).toString()}, "title_key");
                // With no matching row, the size and duration fields keep what the layout gives
                // them.
                if (cursor.moveToFirst()) {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMinimumFractionDigits(2);
                    numberFormat.setMaximumFractionDigits(2);
                    // Bytes shown as MB with two decimals. For example, 5,242,880 / 1,048,576
                    // gives "5.00MB". A row without a size leaves the size text empty.
                    if (cursor.getString(0) != null)
                        sizeText.setText(numberFormat.format(Integer.parseInt(cursor.getString(0)) / 1048576.0)
                                + "MB");
                    try {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        // Duration is in milliseconds: 245000 gives 245000 / 60000 = 4 minutes and
                        // 245 % 60 = 5 seconds, shown as 04:05. A null or non-numeric value is
                        // caught and the field is left unchanged.
                        int minutes = Integer.parseInt(cursor.getString(1)) / 60000;
                        int seconds = (Integer.parseInt(cursor.getString(1)) / 1000) % 60;
                        durationText.setText(decimalFormat.format(minutes)
                                + ":" + decimalFormat.format(seconds));
                    } catch (Exception e) {
                    }
                }
                cursor.close();
                // Title, path, artist and album come from the shared lists, not from the media
                // store query.
                titleText.setText(InnerSongsDisplayPlaylist.songNames.get(this.position).toString());
                pathText.setText(InnerSongsDisplayPlaylist.songPaths.get(this.position).toString());
                artistText.setText(InnerSongsDisplayPlaylist.songArtists.get(this.position).toString());
                albumText.setText(InnerSongsDisplayPlaylist.songAlbums.get(this.position).toString());
                dialog.show();
                return;
            case 6:
                // Same width rule as item 5, here with the NoSuchMethodError fallback caught
                // first.
                int playlistDialogWidth = 0;
                try {
                    Display defaultDisplay = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    playlistDialogWidth = point.x - point.x / 20;
                } catch (NoSuchMethodError noSuchMethodError) {
                    Display defaultDisplay = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    playlistDialogWidth = defaultDisplay.getWidth() - defaultDisplay.getWidth() / 20;
                } catch (Exception e) {
                }
                // This dialog is shown before its rows are added; rows added afterwards appear in
                // the open dialog.
                Dialog playlistDialog = new Dialog(this.parent.adapter.owner, R.style.DialogTheme);
                playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                playlistDialog.setContentView(R.layout.dialog_box_playlist);
                playlistDialog.getWindow().setLayout(playlistDialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                LinearLayout createPlaylistLayout = (LinearLayout) playlistDialog.findViewById(R.id.createnewplaylist);
                LinearLayout playlistsLayout = (LinearLayout) playlistDialog.findViewById(R.id.availableplaylists);
                playlistDialog.show();
                ArrayList playlistNames = new ArrayList();
                // Column 1 of userplaylist holds the playlist name, the same column the name check
                // in PlaylistNameConfirmListener reads.
                Cursor playlistCursor = this.parent.adapter.owner.database.rawQuery("SELECT * FROM userplaylist;", null);
                if (playlistCursor.moveToFirst()) {
                    do {
                        playlistNames.add(playlistCursor.getString(1));
                    } while (playlistCursor.moveToNext());
                }
                // An empty userplaylist table adds no rows, leaving only the create-new entry.
                for (int i = 0; i < playlistNames.size(); i++) {
                    View row = this.parent.adapter.owner.getLayoutInflater().inflate(R.layout.menu_item, playlistsLayout, false);
                    ((TextView) row.findViewById(R.id.menutext)).setText(((String) playlistNames.get(i)).toString());
                    LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.menubg);
                    // The row's id carries the playlist index for the click listener
                    rowLayout.setId(i);
                    LinearLayout divider = (LinearLayout) row.findViewById(R.id.divider);
                    if (i == playlistNames.size() - 1) {
                        // Hides the divider under the last row only.
                        divider.setVisibility(View.GONE);
                    }
                    // Each row gets its own listener but shares the name list, the song position
                    // and the dialog, which that listener dismisses after adding.
                    rowLayout.setOnClickListener(new AddToPlaylistListener2(this, playlistNames, this.position, playlistDialog));
                    playlistsLayout.addView(row);
                }
                // The create-new entry passes the same position and dialog on to
                // PlaylistDialogOpener.
                createPlaylistLayout.setOnClickListener(new PlaylistDialogOpener(this, this.position, playlistDialog));
                return;
            case 7:
                int favouriteIndex = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                // SongMenuClickListener offers this item only when it found no favourites row with
                // the song's name.
                this.parent.adapter.owner.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);", new String[]{InnerSongsDisplayPlaylist.songNames.get(favouriteIndex).toString(), InnerSongsDisplayPlaylist.songPaths.get(favouriteIndex).toString(), InnerSongsDisplayPlaylist.songAlbums.get(favouriteIndex).toString(), InnerSongsDisplayPlaylist.songArtists.get(favouriteIndex).toString(), InnerSongsDisplayPlaylist.songIcons.get(favouriteIndex).toString()});
                Toast.makeText(this.parent.adapter.context,
                        this.parent.adapter.owner.getResources().getString(R.string.addedtofavourites), Toast.LENGTH_SHORT).show();
                return;
            case 8: try {
                // Column names are the media store's audio columns; album_id is filled from the
                // song's icon value.
                int ringtoneIndex = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", this.song.getName());
                contentValues.put("_data", InnerSongsDisplayPlaylist.songPaths.get(ringtoneIndex).toString());
                contentValues.put("album", InnerSongsDisplayPlaylist.songAlbums.get(ringtoneIndex).toString());
                contentValues.put("artist", InnerSongsDisplayPlaylist.songArtists.get(ringtoneIndex).toString());
                contentValues.put("album_id", InnerSongsDisplayPlaylist.songIcons.get(ringtoneIndex).toString());
                // The file is marked as a ringtone only, with the music, notification and alarm
                // flags cleared.
                contentValues.put("is_ringtone", true);
                contentValues.put("is_notification", false);
                contentValues.put("is_alarm", false);
                contentValues.put("is_music", false);
                // Flag the file in the media store as a ringtone and make it the default one
                Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(InnerSongsDisplayPlaylist.songPaths.get(ringtoneIndex).toString());
                // The song's media store row takes the ringtone flags, as deleting it would delete
                // the file too. A row is inserted only when the path has none.
                Cursor row = this.parent.adapter.owner.getContentResolver().query(contentUriForPath, new String[]{"_id"}, "_data=?",
                        new String[]{InnerSongsDisplayPlaylist.songPaths.get(ringtoneIndex).toString()}, null);
                // A found row's id is appended to the external audio URI. A path with no row
                // leaves null, which sends control to the insert below.
                Uri ringtoneUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
                row.close();
                if (ringtoneUri != null) this.parent.adapter.context.getContentResolver().update(ringtoneUri, contentValues, null, null);
                else ringtoneUri = this.parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A row the store did not take, or a refused settings write, shows the failure.
                if (ringtoneUri == null) throw new IllegalStateException();
                // The URI of the song's row becomes the default ringtone, the one incoming
                // calls ring with.
                RingtoneManager.setActualDefaultRingtoneUri(this.parent.adapter.context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                Toast.makeText(this.parent.adapter.owner, this.parent.adapter.owner.getResources().getString(R.string.setringsuccess), 200).show();
                return;
            } catch (Exception e) {
                // Any exception on the way, from the queries, the insert or the settings write,
                // ends here with a failure toast.
                Toast.makeText(this.parent.adapter.owner, this.parent.adapter.owner.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
                return;
            }
            case 9:
                // Deletes every favourites row with this name, whatever its path; the toast shows
                // even when no row was deleted.
                this.parent.adapter.owner.database.delete("favourites", "songname=?", new String[]{this.song.getName()});
                Toast.makeText(this.parent.adapter.context,
                        this.parent.adapter.owner.getResources().getString(R.string.removedfromfavourites), Toast.LENGTH_SHORT).show();
                return;
            // Unknown item numbers do nothing.
            default:
                return;
        }
    }
}
