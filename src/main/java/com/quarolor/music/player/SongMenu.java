/*
 * Carries out the entry chosen from a song's long-press menu. Item codes 1 to 10 play the song,
 * open it in the editor, share it, confirm and delete it, show its properties, add it to a
 * playlist, mark it as a favourite, set it as the ringtone, remove it from favourites, or rename
 * it. Songs are looked up in InnerSongsDisplay's parallel lists, either by name or, for
 * properties, by the stored position, and the database tables are used as well. Context and
 * activity are reached through host.adapter. The dialog choices hand their follow-up work to
 * listener objects that receive this menu.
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
 * host is package-visible because the listeners built here, such as DeleteSongListener, reach the
 * adapter and activity through it.
 */
final class SongMenu implements TextItemSelectedListener {
    private final MusicItem song;
    final SongLongClickListener host;
    /**
     * The position is used directly only by the properties and playlist cases. The other cases
     * find the song by searching for its name.
     */
    private final int position;

    SongMenu(SongLongClickListener host, MusicItem song, int position) {
        this.host = host;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void onItemSelected(int item) {
        // Codes outside 1 to 10 fall through to default and do nothing.
        switch(item) {
            case 1:
                try {
                    // Any running playback service is stopped before the player activity is
                    // opened.
                    if (MediaPlayerService.mediaPlayer != null) {
                        this.host.adapter.activity.stopService(new Intent(this.host.adapter.activity, MediaPlayerService.class));
                    }

                    // Hides the keyboard belonging to the search field before the new activity
                    // opens.
                    this.host.adapter.activity.inputMethodManager.hideSoftInputFromWindow(this.host.adapter.activity.searchEditText.getWindowToken(), 0);
                    Intent playerIntent = new Intent(this.host.adapter.activity, MusicPlayer.class);
                    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                    // The whole displayed list, along with the chosen song's index, is passed in
                    // the "parce" extra. A name that is not in the list gives index -1.
                    playerIntent.putExtra("parce", new PlaylistParcel(InnerSongsDisplay.songNames, InnerSongsDisplay.songPaths, InnerSongsDisplay.songAlbums, InnerSongsDisplay.songArtists, InnerSongsDisplay.songIcons, index));
                    this.host.adapter.activity.startActivity(playerIntent);
                } catch (Exception e) {
                    // Unlike most other cases, a failure here is printed rather than ignored
                    // silently.
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                    // The editor opens only for a song with a stored path. The Uri is parsed from
                    // the raw path string.
                    if (InnerSongsDisplay.songPaths.get(index) != null) {
                        if (MediaPlayerService.mediaPlayer != null) {
                            this.host.adapter.activity.stopService(new Intent(this.host.adapter.activity, MediaPlayerService.class));
                        }

                        Intent editIntent = new Intent(Intent.ACTION_EDIT, Uri.parse((String)InnerSongsDisplay.songPaths.get(index)));
                        // The editor activity is named explicitly within this package, so no app
                        // chooser appears.
                        editIntent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
                        this.host.adapter.activity.startActivity(editIntent);
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + InnerSongsDisplay.songPaths.get(index)));
                    // The chooser title is a fixed English string rather than a string resource.
                    this.host.adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    // Deletion runs only from the positive button, through DeleteSongListener. The
                    // negative button only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.host.adapter.context);
                    builder.setTitle(this.host.adapter.activity.getResources().getString(R.string.deletefile));
                    builder.setMessage(this.host.adapter.activity.getResources().getString(R.string.deletefile_message)).setCancelable(false).setPositiveButton(this.host.adapter.activity.getResources().getString(R.string.deletefile), new DeleteSongListener(this, this.song)).setNegativeButton(this.host.adapter.activity.getResources().getString(R.string.cancel), new CancelDialogListener(this));
                    AlertDialog dialog = builder.create();
                    // This call overrides the builder's setCancelable(false), so the back key can
                    // still close the dialog without either listener running.
                    dialog.setCancelable(true);
                    dialog.show();
                } catch (Exception e) {
                }
                break;
            case 5: {
                // The width stays 0 if getSize throws an ordinary Exception. If the getWidth
                // fallback fails as well, the case ends without showing a dialog.
                int dialogWidth = 0;

                try {
                    Display display = this.host.adapter.activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // The width is the screen width less a twentieth, using integer division: 1080
                    // gives 1080 - 54 = 1026 pixels.
                    dialogWidth = size.x - size.x / 20;
                } catch (Exception e) {
                } catch (NoSuchMethodError e) {
                    // Display.getSize is not available everywhere; fall back to getWidth
                    try {
                        Display display = this.host.adapter.activity.getWindowManager().getDefaultDisplay();
                        dialogWidth = display.getWidth() - display.getWidth() / 20;
                    } catch (Exception ignored) {
                        // This break ends the switch case, so no properties dialog is shown.
                        break;
                    }
                }

                try {
                    Dialog dialog = new Dialog(this.host.adapter.context);
                    // The title bar is removed, and the background is made fully
                    // transparent.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.songproperties);
                    dialog.setCancelable(true);
                    // WRAP_CONTENT lets the height follow the layout while the width stays
                    // fixed.
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView nameView = (TextView)dialog.findViewById(R.id.songname);
                    TextView artistView = (TextView)dialog.findViewById(R.id.songartist);
                    TextView albumView = (TextView)dialog.findViewById(R.id.songalbum);
                    TextView durationView = (TextView)dialog.findViewById(R.id.songduration);
                    TextView sizeView = (TextView)dialog.findViewById(R.id.songsize);
                    TextView pathView = (TextView)dialog.findViewById(R.id.songpath);
                    Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                    // The row is found by exact path, and only the size and duration are read. The
                    // path comes from this.position rather than from a name lookup.
                    Cursor cursor = this.host.adapter.activity.getContentResolver().query(audioUri, new String[]{"_size", "duration"}, "_data=?", new String[]{((String)InnerSongsDisplay.songPaths.get(this.position)).toString()}, "title_key");
                    // With no matching row, the size and duration keep their layout text, but the
                    // name, path, artist and album are still filled in below.
                    if (cursor.moveToFirst()) {
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setMinimumFractionDigits(2);
                        numberFormat.setMaximumFractionDigits(2);
                        // _size is in bytes, so 5242880 / 1048576.0 gives "5.00MB". A size above
                        // Integer.MAX_VALUE throws, and the whole dialog is skipped. A row without a
                        // size leaves the size text as the layout has it.
                        if (cursor.getString(0) != null) {
                            String sizeText = numberFormat.format(Integer.parseInt(cursor.getString(0)) / 1048576.0);
                            sizeView.setText(sizeText + "MB");
                        }

                        // A missing or non-numeric duration is caught here on its own, so the rest
                        // of the dialog still shows.
                        try {
                            DecimalFormat twoDigits = new DecimalFormat("00");
                            // duration is in milliseconds: 245000 gives 4 minutes and 245 % 60 = 5
                            // seconds, shown as "04:05".
                            int minutes = Integer.parseInt(cursor.getString(1)) / 60000;
                            int seconds = Integer.parseInt(cursor.getString(1)) / 1000 % 60;
                            String minutesText = twoDigits.format(minutes);
                            String secondsText = twoDigits.format(seconds);
                            durationView.setText(minutesText + ":" + secondsText);
                        } catch (Exception e) {
                        }
                    }

                    cursor.close();
                    // The four text fields come straight from the lists at this.position. The path
                    // shown is the same string used for the query.
                    nameView.setText((CharSequence)InnerSongsDisplay.songNames.get(this.position));
                    pathView.setText((CharSequence)InnerSongsDisplay.songPaths.get(this.position));
                    artistView.setText((CharSequence)InnerSongsDisplay.songArtists.get(this.position));
                    albumView.setText((CharSequence)InnerSongsDisplay.songAlbums.get(this.position));
                    dialog.show();
                } catch (Exception e) {
                }
                break;
            }
            case 6: {
                // Computed the same way as for the properties dialog, with the same fallback and
                // early exit.
                int dialogWidth = 0;

                try {
                    Display display = this.host.adapter.activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    dialogWidth = size.x - size.x / 20;
                } catch (Exception e) {
                } catch (NoSuchMethodError e) {
                    // Display.getSize is not available everywhere; fall back to getWidth
                    try {
                        Display display = this.host.adapter.activity.getWindowManager().getDefaultDisplay();
                        dialogWidth = display.getWidth() - display.getWidth() / 20;
                    } catch (Exception ignored) {
                        break;
                    }
                }

                try {
                    // Unlike the properties dialog, this one is built on the activity with a
                    // dialog theme.
                    Dialog dialog = new Dialog(this.host.adapter.activity, R.style.Holo_Theme_Dialog_NoActionBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.songlistaddtoplaylistdialog);
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    LinearLayout createPlaylistLayout = (LinearLayout)dialog.findViewById(R.id.dialogcreatenewplaylist);
                    LinearLayout playlistNamesLayout = (LinearLayout)dialog.findViewById(R.id.playlistnamelinearlayout);
                    // The dialog is shown before the playlist rows are added, so the rows fill an
                    // already open dialog.
                    dialog.show();
                    ArrayList playlistNames = new ArrayList();
                    // Column 1 of each userplaylist row is taken as the name shown. Every row
                    // gives one entry, in the order the query returns them.
                    Cursor cursor = InnerSongsDisplay.database.rawQuery("SELECT * FROM userplaylist;", null);
                    if (cursor.moveToFirst()) {
                        do {
                            playlistNames.add(cursor.getString(1));
                        } while(cursor.moveToNext());
                    }

                    for(int i = 0; i < playlistNames.size(); ++i) {
                        View row = this.host.adapter.activity.getLayoutInflater().inflate(R.layout.playlistlistadapter, playlistNamesLayout, false);
                        ((TextView)row.findViewById(R.id.playlisttitle)).setText(((String)playlistNames.get(i)).toString());
                        LinearLayout rowLayout = (LinearLayout)row.findViewById(R.id.linearlayout1playlistadapter);
                        // Each row container's id becomes its index in playlistNames, starting at
                        // 0 for the first row.
                        rowLayout.setId(i);
                        LinearLayout dividerLayout = (LinearLayout)row.findViewById(R.id.dividerlinelayoutplaylistadapter);
                        // The divider under the last row is hidden.
                        if (i == playlistNames.size() - 1) {
                            dividerLayout.setVisibility(View.GONE);
                        }

                        // Each row gets its own listener, holding the full name list,
                        // this.position and the dialog.
                        rowLayout.setOnClickListener(new AddToPlaylistListener(this, playlistNames, this.position, dialog));
                        playlistNamesLayout.addView(row);
                    }

                    // The create-new entry gets a listener with the same position and dialog.
                    createPlaylistLayout.setOnClickListener(new InnerSongsPlaylistDialogOpener(this, this.position, dialog));
                } catch (Exception e) {
                }
                break;
            }
            case 7:
                try {
                    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                    // Bind arguments keep names containing quotes from breaking the statement. The
                    // toast shows only when the insert did not throw.
                    InnerSongsDisplay.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);", new String[]{((String)InnerSongsDisplay.songNames.get(index)).toString(), ((String)InnerSongsDisplay.songPaths.get(index)).toString(), ((String)InnerSongsDisplay.songAlbums.get(index)).toString(), ((String)InnerSongsDisplay.songArtists.get(index)).toString(), ((String)InnerSongsDisplay.songIcons.get(index)).toString()});
                    Toast.makeText(this.host.adapter.context, this.host.adapter.activity.getResources().getString(R.string.marked_as_favourite), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    int index = InnerSongsDisplay.songNames.indexOf(this.song.getName());
                    ContentValues values = new ContentValues();
                    // When a row already exists, these values overwrite its title, album, artist
                    // and flags, so the row ends up marked as a ringtone and not as music.
                    values.put("title", this.song.getName());
                    values.put("_data", ((String)InnerSongsDisplay.songPaths.get(index)).toString());
                    values.put("album", ((String)InnerSongsDisplay.songAlbums.get(index)).toString());
                    values.put("artist", ((String)InnerSongsDisplay.songArtists.get(index)).toString());
                    // album_id is filled from songIcons at the same index.
                    values.put("album_id", ((String)InnerSongsDisplay.songIcons.get(index)).toString());
                    values.put("is_ringtone", true);
                    values.put("is_notification", false);
                    values.put("is_alarm", false);
                    values.put("is_music", false);
                    // getContentUriForPath chooses the internal or external audio table based on
                    // where the path lies.
                    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath((String)InnerSongsDisplay.songPaths.get(index));
                    // The file's own MediaStore row takes the ringtone flags, as deleting it would
                    // delete the file too. A row is inserted only when the path has none.
                    Cursor row = this.host.adapter.activity.getContentResolver().query(contentUri, new String[]{"_id"}, "_data=?", new String[]{(String)InnerSongsDisplay.songPaths.get(index)}, null);
                    // The first matching _id is used. With no row, the URI stays null and a new
                    // row is inserted below.
                    Uri ringtoneUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
                    row.close();
                    if (ringtoneUri != null) this.host.adapter.context.getContentResolver().update(ringtoneUri, values, null, null);
                    else ringtoneUri = this.host.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    // A row the store did not take, or a refused settings write, shows the failure.
                    if (ringtoneUri == null) throw new IllegalStateException();
                    // Sets the default phone ringtone.
                    RingtoneManager.setActualDefaultRingtoneUri(this.host.adapter.context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                    Toast.makeText(this.host.adapter.activity, this.host.adapter.activity.getResources().getString(R.string.ringtone_set), 200).show();
                } catch (Exception e) {
                    // Every exception in this case ends here, including a name that is not in the
                    // list.
                    Toast.makeText(this.host.adapter.activity, this.host.adapter.activity.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                try {
                    // Removes every favourites row with this name. The toast shows even when no
                    // row matched.
                    InnerSongsDisplay.database.delete("favourites", "songname=?", new String[]{this.song.getName()});
                    Toast.makeText(this.host.adapter.context, this.host.adapter.activity.getResources().getString(R.string.removefavourite), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            case 10: {
                // Unlike the other dialog cases, this one has no try, so an exception while
                // building the dialog reaches the caller.
                Dialog dialog = new Dialog(this.host.adapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.renamedialog);
                Button confirmButton = (Button)dialog.findViewById(R.id.renameconfirmbutton);
                Button cancelButton = (Button)dialog.findViewById(R.id.renamecancelbutton);
                EditText nameEditText = (EditText)dialog.findViewById(R.id.rename_editText);
                // Both listeners get the dialog. The rename listener also gets the edit field and
                // the song.
                confirmButton.setOnClickListener(new RenameSongListener(this, nameEditText, this.song, dialog));
                cancelButton.setOnClickListener(new DismissDialogListener4(this, dialog));
                dialog.show();
                break;
            }
            default:
                break;
        }

    }
}
