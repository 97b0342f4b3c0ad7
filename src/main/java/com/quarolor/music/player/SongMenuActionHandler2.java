/*
 * Carries out the song popup menu's choices for one song, switching on the item ids that
 * SongOptionsClickListener assigns. Most actions look up the song's index by name in the parallel
 * SongLibrary lists. The details and add-to-playlist actions instead use the row position given at
 * construction. Actions start activities, open dialogs whose listener classes receive this handler
 * as their parent, write the favourites table, or update MediaStore and the default ringtone. Each
 * action sits in its own try block: the play action prints its exception, the ringtone action
 * shows a failure toast, and the others end quietly.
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

final class SongMenuActionHandler2 implements TextItemSelectedListener {
    /**
     * The listener that opened the menu; parent.host.context and parent.host.host provide the
     * Context, activity and resources used throughout.
     */
    final SongOptionsClickListener parent;
    private final MusicItem song;
    /**
     * The adapter row; cases 5 and 6 use it directly as an index into the SongLibrary lists.
     */
    private final int position;

    SongMenuActionHandler2(SongOptionsClickListener parent, MusicItem song, int position) {
        this.parent = parent;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void onItemSelected(int menuItemId) {
        // Ids 1 to 10 match the menu items built in SongOptionsClickListener; any other id does
        // nothing.
        switch (menuItemId) {
            case 1:
                try {
                    // If a player exists, its service is stopped and the saved current song's row
                    // is reset to not playing before the player screen opens.
                    if (MediaPlayerService.mediaPlayer != null) {
                        parent.host.host.getActivity().stopService(new Intent(parent.host.host.getActivity(), MediaPlayerService.class));
                        int songSelector = SongLibrary.songNames.indexOf(SongLibrary.prefs.getString("songsName", ""));
                        SongLibrary.songItems.set(songSelector, new MusicItem(SongLibrary.prefs.getString("songsName", ""), false));
                    }
                    // Hides the soft keyboard left open by the search field before leaving the
                    // screen.
                    MainActivity.inputMethodManager.hideSoftInputFromWindow(MainActivity.searchInput.getWindowToken(), 0);
                    Intent playerIntent = new Intent(parent.host.host.getActivity(), MusicPlayer.class);
                    int songSelector = SongLibrary.songNames.indexOf(song.getName());
                    // The player receives all five lists plus the chosen index in one parcel,
                    // stored under the key "parce".
                    playerIntent.putExtra("parce", new PlaylistParcel(SongLibrary.songNames, SongLibrary.songPaths, SongLibrary.songAlbums, SongLibrary.songArtists, SongLibrary.songIcons, songSelector));
                    parent.host.host.startActivity(playerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    int songSelector = SongLibrary.songNames.indexOf(song.getName());
                    if (SongLibrary.songPaths.get(songSelector).toString() != null) {
                        if (MediaPlayerService.mediaPlayer != null) {
                            parent.host.host.getActivity().stopService(new Intent(parent.host.host.getActivity(), MediaPlayerService.class));
                            int playingSelector = SongLibrary.songNames.indexOf(SongLibrary.prefs.getString("songsName", ""));
                            SongLibrary.songItems.set(playingSelector, new MusicItem(SongLibrary.prefs.getString("songsName", ""), false));
                        }
                        // The song path is the intent data, and the target is set explicitly to
                        // Mp3EditorPage in this same package.
                        Intent intent = new Intent(android.content.Intent.ACTION_EDIT, Uri.parse(SongLibrary.songPaths.get(songSelector)));
                        intent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
                        parent.host.host.startActivity(intent);
                    }
                    // This break is inside the try, so it runs only when the edit path completed
                    // without an exception.
                    break;
                } catch (Exception ignored) {
                }
                // when editing fails this falls through to sharing the file
            case 3:
                try {
                    int songSelector = SongLibrary.songNames.indexOf(song.getName());
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("audio/*");
                    // Sends the file as a file: Uri built from the path string. The chooser lets
                    // the user pick the receiving app.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + SongLibrary.songPaths.get(songSelector)));
                    parent.host.host.startActivity(Intent.createChooser(sharingIntent, "Share Sound File"));
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    // Builds the delete confirmation. The positive button hands off to
                    // DeleteSongConfirmListener2, which does all the deleting; the negative button
                    // only dismisses.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent.host.context);
                    alertDialogBuilder.setTitle(this.parent.host.host.getResources().getString(R.string.delete_song));
                    alertDialogBuilder.setMessage(this.parent.host.host.getResources().getString(R.string.alert_delete_mp3)).setCancelable(false).setPositiveButton(this.parent.host.host.getResources().getString(R.string.delete_song), new DeleteSongConfirmListener2(this, this.song)).setNegativeButton(this.parent.host.host.getResources().getString(R.string.noo), new DismissDialogListener8(this));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // This call on the created dialog comes after the builder's
                    // setCancelable(false), so the dialog can still be cancelled with the back
                    // key.
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                } catch (Exception ignored) {
                }
                break;
            case 5: {

                // The dialog width is the screen width minus one twentieth. For example, 1080 px
                // gives a margin of 54, so the width is 1026. If the display methods throw, width
                // stays 0.
                int width = 0;
                try {
                    Display display = parent.host.host.getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    int margin = screenWidth / 20;
                    width = screenWidth - margin;
                } catch (Exception ignored) {
                } catch (NoSuchMethodError noSuchMethod) {
                    try {
                        Display display = parent.host.host.getActivity().getWindowManager().getDefaultDisplay();
                        int screenWidth = display.getWidth();
                        int margin = screenWidth / 20;
                        width = screenWidth - margin;
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    final Dialog detailsDialog = new Dialog(parent.host.context);
                    // No title bar and a transparent background; the height below wraps the
                    // content.
                    detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    detailsDialog.setContentView(R.layout.dialog_song_details);
                    detailsDialog.setCancelable(true);
                    detailsDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView songName = (TextView) detailsDialog.findViewById(R.id.text_diaSon);
                    TextView displayArtist = (TextView) detailsDialog.findViewById(R.id.text_diaArt);
                    TextView displayAlbum = (TextView) detailsDialog.findViewById(R.id.text_diaAlb);
                    TextView displayDuration = (TextView) detailsDialog.findViewById(R.id.text_diaDur);
                    TextView displaySize = (TextView) detailsDialog.findViewById(R.id.text_diaSiz);
                    TextView displayPath = (TextView) detailsDialog.findViewById(R.id.text_diaPath);
                    // The column order matters: index 0 is read as the size and index 1 as the
                    // duration below.
                    final String[] columns = new String[] {
                            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION
                    };
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // The MediaStore row is found by the path stored at this.position, not by the
                    // song's name.
                    Cursor cursor = parent.host.host.getActivity().getContentResolver().query(uri, columns, MediaStore.Audio.Media.DATA + "=?", new String[]{SongLibrary.songPaths.get(this.position).toString()}, "title_key");
                    // If no row matches, the size and duration fields keep whatever the layout
                    // shows.
                    if (cursor.moveToFirst()) {
                        String sizeText;
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setMinimumFractionDigits(2);
                        numberFormat.setMaximumFractionDigits(2);
                        // SIZE is in bytes and 1048576 is 2^20, so 5,242,880 bytes shows as
                        // "5.00MB" in default-locale format. A row without a size leaves it empty.
                        if (cursor.getString(0) != null) {
                            sizeText = numberFormat.format(Integer.parseInt(cursor.getString(0)) / 1048576.0);
                            displaySize.setText(sizeText + "MB");
                        }
                        try {
                            DecimalFormat twoDigits = new DecimalFormat("00");
                            // DURATION is in milliseconds. For example, 225000 gives 3 minutes and
                            // 225000 / 1000 % 60 = 45 seconds, shown as "03:45". Minutes are not
                            // wrapped into hours, so 66 minutes shows as "66:..".
                            int minutes = Integer.parseInt(cursor.getString(1)) / 60000;
                            int seconds = Integer.parseInt(cursor.getString(1)) / 1000 % 60;
                            String minStr = twoDigits.format(minutes);
                            String secStr = twoDigits.format(seconds);
                            displayDuration.setText(minStr + ":" + secStr);
                        } catch (Exception ignored) {
                        }
                    }
                    cursor.close();
                    // The name, path, artist and album are shown straight from the lists at
                    // this.position, whether or not a MediaStore row was found.
                    songName.setText(SongLibrary.songNames.get(this.position));
                    displayPath.setText(SongLibrary.songPaths.get(this.position));
                    displayArtist.setText(SongLibrary.songArtists.get(this.position));
                    displayAlbum.setText(SongLibrary.songAlbums.get(this.position));
                    detailsDialog.show();
                } catch (Exception ignored) {
                }
                break;
            }
            case 6: {

                // Uses the same width rule and NoSuchMethodError fallback as the details dialog.
                int width = 0;
                try {
                    Display display = parent.host.host.getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    int margin = screenWidth / 20;
                    width = screenWidth - margin;
                } catch (Exception ignored) {
                } catch (NoSuchMethodError noSuchMethod) {
                    try {
                        Display display = parent.host.host.getActivity().getWindowManager().getDefaultDisplay();
                        int screenWidth = display.getWidth();
                        int margin = screenWidth / 20;
                        width = screenWidth - margin;
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    final Dialog playlistDialog = new Dialog(parent.host.host.getActivity(), R.style.PauseDialog);
                    playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    playlistDialog.setContentView(R.layout.dialog_select_playlist);
                    playlistDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    LinearLayout createNew = (LinearLayout) playlistDialog.findViewById(R.id.layout_createNewPlaylist_dsp);
                    final LinearLayout container = (LinearLayout) playlistDialog.findViewById(R.id.layout_base_dsp);
                    // The dialog is shown first; the rows are added to its container afterwards,
                    // while it is already visible.
                    playlistDialog.show();
                    final ArrayList<String> playlistNames = new ArrayList<>();
                    String selectQuery = "SELECT * FROM userplaylist;";
                    // Column 1 of userplaylist is read as the playlist name, in the order the
                    // query returns the rows.
                    Cursor cursor = SongLibrary.database.rawQuery(selectQuery, null);
                    if (cursor.moveToFirst()) {
                        do {
                            playlistNames.add(cursor.getString(1));
                        } while (cursor.moveToNext());
                    }
                    for (int i = 0; i < playlistNames.size(); i++) {
                        View singleRow = parent.host.host.getActivity().getLayoutInflater().inflate(R.layout.item_select_playlist, container, false);
                        TextView playlistName = (TextView) singleRow.findViewById(R.id.text_playlistName_isp);
                        playlistName.setText(playlistNames.get(i).toString());
                        LinearLayout addToSpecificPlaylist = (LinearLayout) singleRow.findViewById(R.id.layout_base_isp);
                        // Row views get ids 0 to n-1, matching their index in playlistNames.
                        addToSpecificPlaylist.setId(i);
                        LinearLayout line = (LinearLayout) singleRow.findViewById(R.id.line);
                        // Hides the divider under the last row only.
                        if (i == playlistNames.size() - 1) {
                            line.setVisibility(View.GONE);
                        }
                        // Each row's listener gets the same name list, song position and dialog,
                        // so it can add the song and close the dialog.
                        addToSpecificPlaylist.setOnClickListener(new AddToPlaylistListener3(this, playlistNames, position, playlistDialog));
                        container.addView(singleRow);
                    }
                    // Creating a new playlist is handed the song position and this dialog.
                    createNew.setOnClickListener(new NewPlaylistDialogListener2(this, this.position, playlistDialog));
                } catch (Exception ignored) {
                }
                break;
            }
            case 7:
                try {
                    int songSelector = SongLibrary.songNames.indexOf(song.getName());
                    // Inserts a favourites row holding the song's five fields. The menu offers
                    // this item only when no favourites row has the song's name.
                    SongLibrary.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);", new String[]{SongLibrary.songNames.get(songSelector).toString(), SongLibrary.songPaths.get(songSelector).toString(), SongLibrary.songAlbums.get(songSelector).toString(), SongLibrary.songArtists.get(songSelector).toString(), SongLibrary.songIcons.get(songSelector).toString()});
                    Toast.makeText(parent.host.context, parent.host.host.getResources().getString(R.string.song_added_favourite), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
                break;
            case 8:
                try {
                    int songSelector = SongLibrary.songNames.indexOf(song.getName());
                    // These values describe the song's MediaStore entry; they are written either
                    // as an update to the existing row or as a new row.
                    ContentValues newValues = new ContentValues();
                    newValues.put(MediaStore.MediaColumns.TITLE, song.getName());
                    newValues.put(MediaStore.MediaColumns.DATA, SongLibrary.songPaths.get(songSelector).toString());
                    newValues.put(MediaStore.Audio.Media.ALBUM, SongLibrary.songAlbums.get(songSelector).toString());
                    newValues.put(MediaStore.Audio.Media.ARTIST, SongLibrary.songArtists.get(songSelector).toString());
                    newValues.put(MediaStore.Audio.Media.ALBUM_ID, SongLibrary.songIcons.get(songSelector).toString());
                    newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    newValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                    newValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    // The song's own MediaStore row is flagged as ringtone only, not music, and its
                    // Uri becomes the default ringtone; deleting the row would delete the file too.
                    // A row is inserted only when the path has none.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(SongLibrary.songPaths.get(songSelector));
                    Cursor row = parent.host.host.getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{SongLibrary.songPaths.get(songSelector)}, null);
                    // The existing row's _ID becomes a content Uri under the external audio
                    // collection. If no row matches, the Uri stays null and a row is inserted
                    // instead.
                    Uri newUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
                    row.close();
                    if (newUri != null) parent.host.context.getContentResolver().update(newUri, newValues, null, null);
                    else newUri = parent.host.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, newValues);
                    // A row the store did not take, or a refused settings write, shows the failure.
                    if (newUri == null) throw new IllegalStateException();
                    // Makes the song's MediaStore Uri the system default ringtone; any exception
                    // up to here shows the not-set toast.
                    RingtoneManager.setActualDefaultRingtoneUri(parent.host.context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(parent.host.host.getActivity(), parent.host.host.getResources().getString(R.string.song_set_ringtone), 200).show();
                } catch (Exception e) {
                    Toast.makeText(parent.host.host.getActivity(), parent.host.host.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                try {
                    // Removes every favourites row with this song's name. The menu offers this
                    // item only when such a row exists.
                    SongLibrary.database.delete("favourites", "songname=?", new String[]{song.getName()});
                    Toast.makeText(parent.host.context, parent.host.host.getResources().getString(R.string.song_remove_favourite), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
                break;
            case 10: {
                try {
                    // The rename dialog reuses the playlist-edit layout. RenameSongListener2 reads
                    // the text field when OK is pressed, and DismissClickListener3 closes the
                    // dialog on cancel.
                    final Dialog renameDialog = new Dialog(parent.host.context);
                    renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    renameDialog.setContentView(R.layout.dialog_edit_playlist);
                    Button ok = (Button) renameDialog.findViewById(R.id.button_ok_dep);
                    Button cancel = (Button) renameDialog.findViewById(R.id.button_cancel_dep);
                    final EditText nameEditText = (EditText) renameDialog.findViewById(R.id.editText_DialogEditPlaylist);
                    ok.setOnClickListener(new RenameSongListener2(this, nameEditText, song, renameDialog));
                    cancel.setOnClickListener(new DismissClickListener3(this, renameDialog));
                    renameDialog.show();
                } catch (Exception ignored) {
                }
                break;
            }
            default:
                break;
        }
    }
}
