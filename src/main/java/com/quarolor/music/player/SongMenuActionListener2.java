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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Runs the action picked in the song popup. The five InnerSongsDisplayPlaylist lists are parallel,
 * so one index selects the same song in all of them. Most actions find that index by name, while
 * info and add-to-playlist use the stored position.
 */
final class SongMenuActionListener2 implements TextItemSelectedListener {
    private final MusicItem song;
    private final int position;
    final SongMenuClickListener parent;

    SongMenuActionListener2(SongMenuClickListener parent, MusicItem musicItem, int i) {
        this.parent = parent;
        this.song = musicItem;
        this.position = i;
    }

    @Override
    public final void onItemSelected(int i) {
        // Menu ids: 1 play, 2 edit, 3 share, 4 remove, 5 info, 6 add to playlist, 7 add to
        // favourites, 8 set as ringtone, 9 remove from favourites.
        switch (i) {
            case 1:
                try {
                    // A running playback service is stopped before the player is started with the
                    // whole list.
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.parent.adapter.owner
                                .stopService(new Intent(this.parent.adapter.owner, MediaPlayerService.class));
                    }
                    this.parent.adapter.owner.inputMethodManager.hideSoftInputFromWindow(this.parent.adapter.owner.searchInput.getWindowToken(), 0);
                    Intent intent = new Intent(this.parent.adapter.owner, MusicPlayer.class);
                    // The player gets the full shown list plus a start index. indexOf returns the
                    // first song with this name, so with duplicate names the first one is chosen.
                    intent.putExtra("parce", new PlaylistParcel(InnerSongsDisplayPlaylist.songNames,
                            InnerSongsDisplayPlaylist.songPaths,
                            InnerSongsDisplayPlaylist.songAlbums,
                            InnerSongsDisplayPlaylist.songArtists,
                            InnerSongsDisplayPlaylist.songIcons,
                            InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName())));
                    this.parent.adapter.owner.startActivity(intent);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                return;
            case 2:
                int indexOf4 = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                if (InnerSongsDisplayPlaylist.songPaths.get(indexOf4).toString() != null) {
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.parent.adapter.owner
                                .stopService(new Intent(this.parent.adapter.owner, MediaPlayerService.class));
                    }
                    // The path is the intent data. Mp3EditorPage is named explicitly, so this
                    // app's editor handles it.
                    Intent intent2 = new Intent("android.intent.action.EDIT",
                            Uri.parse(InnerSongsDisplayPlaylist.songPaths.get(indexOf4).toString()));
                    intent2.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
                    this.parent.adapter.owner.startActivity(intent2);
                }
                return;
            case 3:
                int indexOf = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                Intent intent3 = new Intent("android.intent.action.SEND");
                intent3.setType("audio/*");
                intent3.putExtra("android.intent.extra.STREAM", Uri.parse(
                        new StringBuilder("file:///").append(InnerSongsDisplayPlaylist.songPaths.get(indexOf)).toString()));
                this.parent.adapter.owner.startActivity(Intent.createChooser(intent3, "Share Sound File"));
                return;
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.adapter.context);
                builder.setTitle(this.parent.adapter.owner.getResources().getString(R.string.remove));
                builder.setMessage(this.parent.adapter.owner.getResources().getString(R.string.removethissong))
                        .setCancelable(false).setPositiveButton(this.parent.adapter.owner.getResources().getString(R.string.remove), new RemoveSongConfirmListener2(this, this.song))
                        .setNegativeButton(this.parent.adapter.owner.getResources().getString(R.string.cancel), new CancelDialogListener2(this));
                AlertDialog create = builder.create();
                // This overrides the builder's setCancelable(false), so the back key can still
                // close the dialog.
                create.setCancelable(true);
                create.show();
                return;
            case 5:
                int i2 = 0;
                try {
                    Display defaultDisplay = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    // Dialog width is the screen width minus a twentieth, using integer division.
                    // For example, 1080 px gives 1080 - 54 = 1026.
                    i2 = point.x - point.x / 20;
                } catch (Exception e) {
                } catch (NoSuchMethodError e2) {
                    // Fallback for platforms whose Display lacks getSize.
                    Display defaultDisplay2 = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    i2 = defaultDisplay2.getWidth() - defaultDisplay2.getWidth() / 20;
                }
                Dialog dialog = new Dialog(this.parent.adapter.context);
                // Feature 1 is Window.FEATURE_NO_TITLE. Colour 0 makes the window background
                // transparent.
                dialog.requestWindowFeature(1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.file_info);
                dialog.setCancelable(true);
                // -2 is WRAP_CONTENT, so the height follows the content.
                dialog.getWindow().setLayout(i2, -2);
                TextView textView = (TextView) dialog.findViewById(R.id.fileinfotitle);
                TextView textView2 = (TextView) dialog.findViewById(R.id.fileinfoartist);
                TextView textView3 = (TextView) dialog.findViewById(R.id.fileinfoalbum);
                TextView textView4 = (TextView) dialog.findViewById(R.id.fileinfoduration);
                TextView textView5 = (TextView) dialog.findViewById(R.id.fileinfosize);
                TextView textView6 = (TextView) dialog.findViewById(R.id.fileinfopath);
                // The media store row is matched on the file path. Size and duration come back as
                // strings in columns 0 and 1.
                Cursor query = this.parent.adapter.owner.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_size", "duration"},
                        "_data=?", new String[]{InnerSongsDisplayPlaylist.songPaths.get(this.position).toString()}, "title_key");
                if (query.moveToFirst()) {
                    NumberFormat instance = NumberFormat.getNumberInstance();
                    instance.setMinimumFractionDigits(2);
                    instance.setMaximumFractionDigits(2);
                    // Bytes shown as MB with two decimals. For example, 5,242,880 / 1,048,576
                    // gives "5.00MB". A row without a size leaves the size text empty.
                    if (query.getString(0) != null)
                        textView5.setText(instance.format(Integer.parseInt(query.getString(0)) / 1048576.0)
                                + "MB");
                    try {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        // Milliseconds shown as mm:ss. For example, 245,000 ms gives "04:05".
                        // Minutes are not folded into hours, so 3,700,000 ms gives "61:40". A
                        // value that fails to parse leaves the duration text as the layout has it.
                        int parseInt = Integer.parseInt(query.getString(1)) / 60000;
                        int parseInt2 = (Integer.parseInt(query.getString(1)) / 1000) % 60;
                        textView4.setText(new StringBuilder(String.valueOf(decimalFormat.format((long) parseInt)))
                                .append(":").append(decimalFormat.format((long) parseInt2)).toString());
                    } catch (Exception e3) {
                    }
                }
                query.close();
                textView.setText(InnerSongsDisplayPlaylist.songNames.get(this.position).toString());
                textView6.setText(InnerSongsDisplayPlaylist.songPaths.get(this.position).toString());
                textView2.setText(InnerSongsDisplayPlaylist.songArtists.get(this.position).toString());
                textView3.setText(InnerSongsDisplayPlaylist.songAlbums.get(this.position).toString());
                dialog.show();
                return;
            case 6:
                int i3 = 0;
                try {
                    Display defaultDisplay3 = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point point2 = new Point();
                    defaultDisplay3.getSize(point2);
                    i3 = point2.x - point2.x / 20;
                } catch (NoSuchMethodError noSuchMethodError) {
                    Display defaultDisplay4 = this.parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    i3 = defaultDisplay4.getWidth() - defaultDisplay4.getWidth() / 20;
                } catch (Exception e4) {
                }
                Dialog dialog2 = new Dialog(this.parent.adapter.owner, R.style.DialogTheme);
                dialog2.requestWindowFeature(1);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog2.setContentView(R.layout.dialog_box_playlist);
                dialog2.getWindow().setLayout(i3, -2);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.createnewplaylist);
                LinearLayout linearLayout2 = (LinearLayout) dialog2.findViewById(R.id.availableplaylists);
                // The dialog is shown first, and the playlist rows are added to it afterwards.
                dialog2.show();
                ArrayList arrayList = new ArrayList();
                Cursor rawQuery = this.parent.adapter.owner.database.rawQuery("SELECT * FROM userplaylist;", null);
                if (rawQuery.moveToFirst()) {
                    do {
                        arrayList.add(rawQuery.getString(1));
                    } while (rawQuery.moveToNext());
                }
                // One row per existing playlist, in query order. With no playlists, only the
                // "create new" entry remains.
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    View inflate = this.parent.adapter.owner.getLayoutInflater().inflate(R.layout.menu_item, linearLayout2, false);
                    ((TextView) inflate.findViewById(R.id.menutext)).setText(((String) arrayList.get(i4)).toString());
                    LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.menubg);
                    // The row's id carries the playlist index for the click listener
                    linearLayout3.setId(i4);
                    LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.divider);
                    if (i4 == arrayList.size() - 1) {
                        // 8 is View.GONE, which hides the divider under the last row only.
                        linearLayout4.setVisibility(8);
                    }
                    linearLayout3.setOnClickListener(new AddToPlaylistListener2(this, arrayList, this.position, dialog2));
                    linearLayout2.addView(inflate);
                }
                // Creating a new playlist goes through a name dialog for the same position, with
                // this dialog passed along.
                linearLayout.setOnClickListener(new PlaylistDialogOpener(this, this.position, dialog2));
                return;
            case 7:
                int indexOf2 = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                // Offered only when the song is not yet a favourite (see SongMenuClickListener).
                this.parent.adapter.owner.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);", new String[]{InnerSongsDisplayPlaylist.songNames.get(indexOf2).toString(), InnerSongsDisplayPlaylist.songPaths.get(indexOf2).toString(), InnerSongsDisplayPlaylist.songAlbums.get(indexOf2).toString(), InnerSongsDisplayPlaylist.songArtists.get(indexOf2).toString(), InnerSongsDisplayPlaylist.songIcons.get(indexOf2).toString()});
                Toast.makeText(this.parent.adapter.context,
                        this.parent.adapter.owner.getResources().getString(R.string.addedtofavourites), 0).show();
                return;
            case 8: try {
                int indexOf3 = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", this.song.getName());
                contentValues.put("_data", InnerSongsDisplayPlaylist.songPaths.get(indexOf3).toString());
                contentValues.put("album", InnerSongsDisplayPlaylist.songAlbums.get(indexOf3).toString());
                contentValues.put("artist", InnerSongsDisplayPlaylist.songArtists.get(indexOf3).toString());
                contentValues.put("album_id", InnerSongsDisplayPlaylist.songIcons.get(indexOf3).toString());
                contentValues.put("is_ringtone", Boolean.valueOf(true));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                // Flag the file in the media store as a ringtone and make it the default one
                Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(InnerSongsDisplayPlaylist.songPaths.get(indexOf3).toString());
                // The song's media store row takes the ringtone flags, as deleting it would delete
                // the file too. A row is inserted only when the path has none.
                Cursor row = this.parent.adapter.owner.getContentResolver().query(contentUriForPath, new String[]{"_id"}, "_data=?",
                        new String[]{InnerSongsDisplayPlaylist.songPaths.get(indexOf3).toString()}, null);
                Uri ringtoneUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
                row.close();
                if (ringtoneUri != null) this.parent.adapter.context.getContentResolver().update(ringtoneUri, contentValues, null, null);
                else ringtoneUri = this.parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A row the store did not take, or a refused settings write, shows the failure.
                if (ringtoneUri == null) throw new IllegalStateException();
                // Type 1 is RingtoneManager.TYPE_RINGTONE. The URI of the song's row becomes the
                // default ringtone.
                RingtoneManager.setActualDefaultRingtoneUri(this.parent.adapter.context, 1, ringtoneUri);
                Toast.makeText(this.parent.adapter.owner, this.parent.adapter.owner.getResources().getString(R.string.setringsuccess), 200).show();
                return;
            } catch (Exception e) {
                Toast.makeText(this.parent.adapter.owner, this.parent.adapter.owner.getResources().getString(R.string.ringtone_not_set), 0).show();
                return;
            }
            case 9:
                // Removes every favourites row with this song name.
                this.parent.adapter.owner.database.delete("favourites", "songname=?", new String[]{this.song.getName()});
                Toast.makeText(this.parent.adapter.context,
                        this.parent.adapter.owner.getResources().getString(R.string.removedfromfavourites), 0).show();
                return;
            default:
                return;
        }
    }
}
