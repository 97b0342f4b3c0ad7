/*
 * Carries out the entry picked from a song's popup menu, switching on the entry id. Entries play
 * the song, open an editor, share it, ask before deleting, show file details, offer playlists, add
 * to or remove from favourites, or set it as the ringtone. Most work from the five parallel lists
 * in InnerSongsDisplayPlaylist, locating the song by name with indexOf or by the stored position.
 * They reach the activity, its database and its context through the long-click listener's adapter.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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

final class SongMenuActionListener implements TextItemSelectedListener {
    /**
     * Long-click listener that created this one; the dialog listeners reach the adapter and owner
     * through it.
     */
    final SongLongClickListener3 parent;
    private final MusicItem item;
    /**
     * Index of the song in the shared lists; the file info and add-to-playlist entries use it,
     * while the others find the song by name.
     */
    private final int position;

    SongMenuActionListener(
            SongLongClickListener3 parent,
            MusicItem musicItem,
            int position) {
        this.parent = parent;
        this.item = musicItem;
        this.position = position;
    }

    @Override
    public final void onItemSelected(int id) {
        // Ids match the ListItem numbers built in SongLongClickListener3; an unknown id does
        // nothing.
        switch (id) {
            case 1:
                try {
                    // A non-null MediaPlayerService.context is taken to mean the service is
                    // running, and it is stopped before the player opens.
                    if (MediaPlayerService.context != null) {
                        parent.adapter.owner.stopService(new Intent(parent.adapter.owner, MediaPlayerService.class));
                    }

                    parent.adapter.owner.inputMethodManager.hideSoftInputFromWindow(parent.adapter.owner.searchInput.getWindowToken(), 0);

                    Intent playerIntent = new Intent(parent.adapter.owner, MusicPlayer.class);

                    int index = InnerSongsDisplayPlaylist.songNames.indexOf(item.getName());

                    // The parcel carries all five lists plus the start index, so the player gets
                    // the whole list with this song selected; for names [A, B, C] and item B, the
                    // index is 1.
                    playerIntent.putExtra(
                            "parce",
                            new PlaylistParcel(
                                    InnerSongsDisplayPlaylist.songNames,
                                    InnerSongsDisplayPlaylist.songPaths,
                                    InnerSongsDisplayPlaylist.songAlbums,
                                    InnerSongsDisplayPlaylist.songArtists,
                                    InnerSongsDisplayPlaylist.songIcons,
                                    index));

                    parent.adapter.owner.startActivity(playerIntent);
                } catch (Exception e) {
                    // Any failure is only printed, and the menu action ends without opening the
                    // player.
                    e.printStackTrace();
                }
                break;

            // Shows a picker listing every user playlist, plus a create option.
            case 6: {
                int width = 0;

                try {
                    Display display = parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point size = new Point();

                    display.getSize(size);
                    // 95% of the screen width, as in the other dialogs; a plain exception leaves
                    // it at 0.
                    width = size.x - size.x / 20;
                } catch (Exception ex) {
                } catch (NoSuchMethodError ex) {
                    Display display = parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    width = display.getWidth() - display.getWidth() / 20;
                }

                final Dialog playlistDialog = new Dialog(parent.adapter.owner, R.style.Theme_Transparent);

                playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                playlistDialog.setContentView(R.layout.add_song_to_playlist);
                // The height wraps the content.
                playlistDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

                final LinearLayout newplaylist = playlistDialog.findViewById(R.id.add_playlist);
                final LinearLayout contentview = playlistDialog.findViewById(R.id.add_song_to_playlist_content);

                // The dialog is shown first, and its rows are added afterwards into the visible
                // content layout.
                playlistDialog.show();

                final ArrayList<String> playlists = new ArrayList<String>();
                Cursor cursor = parent.adapter.owner.database.rawQuery("SELECT * FROM userplaylist;", null);

                if (cursor.moveToFirst()) {
                    do {
                        // Column 1 of each userplaylist row is taken as the playlist name.
                        playlists.add(cursor.getString(1));
                    } while (cursor.moveToNext());
                }
                // One row is inflated per playlist; with no playlists, the content layout gets no
                // rows.
                for (int i = 0; i < playlists.size(); i++) {
                    View row = parent.adapter.owner.getLayoutInflater().inflate(R.layout.playlist_select_item, contentview, false);

                    ((TextView) row.findViewById(R.id.caption)).setText(playlists.get(i).toString());

                    LinearLayout footer = row.findViewById(R.id.footer);

                    // The view id carries the playlist index for the click listener
                    footer.setId(i);

                    LinearLayout separator = row.findViewById(R.id.footer_separator_big);

                    // The last row hides its separator so that no line trails below the list.
                    if (i == playlists.size() - 1) {
                        separator.setVisibility(View.GONE);
                    }

                    // Each row gets its own listener sharing the same names list and dialog, so a
                    // tap adds the song to the playlist at the footer's id.
                    footer.setOnClickListener(new PlaylistItemClickListener(this, playlists, position, playlistDialog));

                    contentview.addView(row);
                }

                // The create row opens the naming dialog, passing the song position and this
                // picker dialog.
                newplaylist.setOnClickListener(new NewPlaylistClickListener(this, position, playlistDialog));
                break;
            }

            case 4: {
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.adapter.context);
                builder.setTitle(parent.adapter.owner.getResources().getString(R.string.delete));
                // Delete confirms through DeleteConfirmListener2 with this song; cancel only
                // dismisses.
                builder.setMessage(parent.adapter.owner.getResources().getString(R.string.ask_for_delete))
                        .setCancelable(false)
                        .setPositiveButton(parent.adapter.owner.getResources().getString(R.string.delete), new DeleteConfirmListener2(this, this.item))
                        .setNegativeButton(parent.adapter.owner.getResources().getString(R.string.button_cancel), new CancelClickListener(this));
                AlertDialog alertDialog = builder.create();
                // The builder marked the dialog not cancelable, but this later call on the created
                // dialog wins, so the back key can still cancel it.
                alertDialog.setCancelable(true);
                alertDialog.show();
                break;
            }

            case 2: {
                int index = InnerSongsDisplayPlaylist.songNames.indexOf(item.getName());
                if (InnerSongsDisplayPlaylist.songPaths.get(index).toString() != null) {
                    if (MediaPlayerService.context != null) {
                        parent.adapter.owner.stopService(new Intent(parent.adapter.owner, MediaPlayerService.class));
                    }
                    Intent editIntent = new Intent(Intent.ACTION_EDIT);
                    Uri songUri = Uri.parse(InnerSongsDisplayPlaylist.songPaths.get(index).toString());
                    // An explicit class name routes the edit intent to this app's own editor
                    // activity, with the stored path parsed as its data Uri.
                    editIntent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
                    editIntent.setData(songUri);
                    parent.adapter.owner.startActivity(editIntent);
                }
                break;
            }

            case 3: {
                int index = InnerSongsDisplayPlaylist.songNames.indexOf(item.getName());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                Uri songUri = Uri.parse("file:///" + InnerSongsDisplayPlaylist.songPaths.get(index));
                shareIntent.putExtra(Intent.EXTRA_STREAM, songUri);
                parent.adapter.owner.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                break;
            }

            case 5: {
                int width = 0;
                try {
                    Display display = parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    width = size.x - size.x / 20;
                } catch (Exception e) {
                } catch (NoSuchMethodError e) {
                    Display display = parent.adapter.owner.getWindowManager().getDefaultDisplay();
                    width = display.getWidth() - display.getWidth() / 20;
                }
                // Unlike the other dialogs, this one uses the adapter context and the default
                // theme.
                Dialog infoDialog = new Dialog(parent.adapter.context);
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.setContentView(R.layout.info_dialog);
                infoDialog.setCancelable(true);
                infoDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView nameLabel = (TextView) infoDialog.findViewById(R.id.name_label);
                TextView artistLabel = (TextView) infoDialog.findViewById(R.id.artist_label);
                TextView albumLabel = (TextView) infoDialog.findViewById(R.id.album_label);
                TextView durationLabel = (TextView) infoDialog.findViewById(R.id.duration_label);
                TextView sizeLabel = (TextView) infoDialog.findViewById(R.id.size_label);
                TextView pathLabel = (TextView) infoDialog.findViewById(R.id.path_label);
                Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = parent.adapter.owner.getContentResolver();
                String[] projection = {"_size", "duration"};
                String[] selectionArgs = {InnerSongsDisplayPlaylist.songPaths.get(position).toString()};
                // Looks up the media store row whose _data equals the stored path, reading only
                // its size and duration columns.
                Cursor cursor = resolver.query(contentUri, projection, "_data=?", selectionArgs, "title_key");
                String sizeText;
                String pattern;
                DecimalFormat durationFormat;
                int minutes;
                int seconds;
                // With no matching row, the size and duration labels stay empty while the other
                // labels are still filled.
                if (cursor.moveToFirst()) {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMinimumFractionDigits(2);
                    numberFormat.setMaximumFractionDigits(2);
                    // Bytes are converted to MB with two decimals. For example, 5,242,880 /
                    // 1,048,576 gives "5.00MB". A row without a size leaves the size label unset.
                    if (cursor.getString(0) != null) {
                        sizeText = numberFormat.format(Integer.parseInt(cursor.getString(0)) / 1048576.0);
                        sizeLabel.setText(sizeText + "MB");
                    }
                    // A missing or non-numeric duration throws into the empty catch and leaves the
                    // duration label blank.
                    try {
                        pattern = "00";
                        durationFormat = new DecimalFormat(pattern);
                        // Duration is in milliseconds: 215000 gives 215000 / 60000 = 3 minutes and
                        // 215000 / 1000 % 60 = 35 seconds, shown as 03:35 by the two-digit
                        // pattern.
                        minutes = Integer.parseInt(cursor.getString(1)) / 60000;
                        seconds = Integer.parseInt(cursor.getString(1)) / 1000 % 60;
                        String minutesText = durationFormat.format(minutes);
                        String secondsText = durationFormat.format(seconds);
                        durationLabel.setText(minutesText + ":" + secondsText);
                    } catch (Exception e) {
                    }
                }
                cursor.close();
                // Name, path, artist and album come from the shared lists at the stored position,
                // not from the media store.
                nameLabel.setText(InnerSongsDisplayPlaylist.songNames.get(position).toString());
                pathLabel.setText(InnerSongsDisplayPlaylist.songPaths.get(position).toString());
                artistLabel.setText(InnerSongsDisplayPlaylist.songArtists.get(position).toString());
                albumLabel.setText(InnerSongsDisplayPlaylist.songAlbums.get(position).toString());
                infoDialog.show();
                break;
            }

            case 7: {
                int index = InnerSongsDisplayPlaylist.songNames.indexOf(item.getName());
                // Values follow the column order name, path, album, artist, icon used in the
                // insert below.
                String[] values = new String[5];
                values[0] = InnerSongsDisplayPlaylist.songNames.get(index).toString();
                values[1] = InnerSongsDisplayPlaylist.songPaths.get(index).toString();
                values[2] = InnerSongsDisplayPlaylist.songAlbums.get(index).toString();
                values[3] = InnerSongsDisplayPlaylist.songArtists.get(index).toString();
                values[4] = InnerSongsDisplayPlaylist.songIcons.get(index).toString();
                // The menu offers this entry only when the song had no favourites row at
                // long-press time, so no check is repeated here.
                parent.adapter.owner.database.execSQL("INSERT INTO favourites(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?);", values);
                // A short toast confirms the addition.
                Toast.makeText(parent.adapter.context, parent.adapter.owner.getResources().getString(R.string.song_was_added_to_favourites), Toast.LENGTH_SHORT).show();
                break;
            }

            case 8: try {
                // The song is located by name, so the first song with that name is the one used.
                int index = InnerSongsDisplayPlaylist.songNames.indexOf(item.getName());
                ContentValues values = new ContentValues();
                values.put("title", item.getName());
                values.put("_data", InnerSongsDisplayPlaylist.songPaths.get(index).toString());
                values.put("album", InnerSongsDisplayPlaylist.songAlbums.get(index).toString());
                values.put("artist", InnerSongsDisplayPlaylist.songArtists.get(index).toString());
                values.put("album_id", InnerSongsDisplayPlaylist.songIcons.get(index).toString());
                // The flags mark the entry as a ringtone only, not as a notification, alarm or
                // music track.
                values.put("is_ringtone", true);
                values.put("is_notification", false);
                values.put("is_alarm", false);
                values.put("is_music", false);
                // getContentUriForPath picks the internal or external audio table for the path.
                Uri pathUri = MediaStore.Audio.Media.getContentUriForPath(InnerSongsDisplayPlaylist.songPaths.get(index).toString());
                // The existing media entry is flagged as a ringtone, as deleting it would delete the
                // file too. An entry is inserted only when the path has none.
                Cursor row = parent.adapter.owner.getContentResolver().query(pathUri, new String[]{"_id"}, "_data=?", new String[]{InnerSongsDisplayPlaylist.songPaths.get(index).toString()}, null);
                Uri ringtoneUri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
                row.close();
                if (ringtoneUri != null) parent.adapter.context.getContentResolver().update(ringtoneUri, values, null, null);
                else ringtoneUri = parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // A row the store did not take, or a refused settings write, shows the failure.
                if (ringtoneUri == null) throw new IllegalStateException();
                // The Uri of the song's row is what becomes the default ringtone, the one
                // incoming calls ring with.
                RingtoneManager.setActualDefaultRingtoneUri(parent.adapter.context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                Toast.makeText(parent.adapter.owner, parent.adapter.owner.getResources().getString(R.string.song_was_set_as_ringtone), 200).show();
                break;
            } catch (Exception e) {
                // Any failure in the steps above, including a null from the insert, lands here
                // with the not-set toast.
                Toast.makeText(parent.adapter.owner, parent.adapter.owner.getResources().getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
                break;
            }

            case 9:
                // Removes every favourites row with this name; the success toast shows even when
                // none matched.
                parent.adapter.owner.database.delete("favourites", "songname=?", new String[]{item.getName()});
                Toast.makeText(parent.adapter.context, parent.adapter.owner.getResources().getString(R.string.song_was_removed_from_favourites), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
