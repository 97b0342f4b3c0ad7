package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

/**
 * Confirm button of the remove dialog. Deletes the song from the table behind the shown list, then
 * from the shared in-memory lists.
 */
final class RemoveSongConfirmListener2 implements DialogInterface.OnClickListener {
    private final MusicItem song;
    private SongMenuActionListener2 menu;

    RemoveSongConfirmListener2(SongMenuActionListener2 parent1, MusicItem musicItem) {
        this.menu = parent1;
        this.song = musicItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            // Taken by name before anything changes. It is the first song with this name in the
            // shown list.
            int indexOf = InnerSongsDisplayPlaylist.songNames.indexOf(this.song.getName());
            String[] strArr = new String[1];
            strArr[0] = this.song.getName();

            // The select mode tells which list is shown: recently played, most played, favourites or a user playlist
            switch (menu.parent.adapter.owner.selectMode) {
                case 0:
                    int i2 = 0;
                    Cursor rawQuery = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", strArr);
                    // Delete runs only if a matching row exists. i2 then holds the deleted row
                    // count, and 0 means nothing was removed. All rows with this name are deleted,
                    // not just one.
                    if (rawQuery.moveToFirst()) {
                        i2 = this.menu.parent.adapter.owner.database
                                .delete("recentlyplayed", "songname=?", strArr);
                    }
                    rawQuery.close();
                    if (i2 > 0) {
                        // The message always uses quantity 1, whatever count was deleted.
                        Toast.makeText(menu.parent.adapter.context, menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{Integer.valueOf(1)}),
                                0).show();
                        // All five parallel lists drop the same index so they stay aligned.
                        // songItems is then rebuilt from songNames before the adapter is notified.
                        InnerSongsDisplayPlaylist.songNames.remove(indexOf);
                        InnerSongsDisplayPlaylist.songPaths.remove(indexOf);
                        InnerSongsDisplayPlaylist.songAlbums.remove(indexOf);
                        InnerSongsDisplayPlaylist.songArtists.remove(indexOf);
                        InnerSongsDisplayPlaylist.songIcons.remove(indexOf);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (i2 = 0; i2 < InnerSongsDisplayPlaylist.songNames.size(); i2++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(i2).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    // Nothing deleted: the in-memory lists are left as they were.
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), 0).show();
                    break;
                case 1:
                    int i3 = 0;
                    Cursor rawQuery2 = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM mostplayed WHERE songname=?;", strArr);
                    if (rawQuery2.moveToFirst()) {
                        i3 = this.menu.parent.adapter.owner.database
                                .delete("mostplayed", "songname=?", strArr);
                    }
                    rawQuery2.close();
                    if (i3 > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{Integer.valueOf(1)}),
                                0).show();
                        InnerSongsDisplayPlaylist.songNames.remove(indexOf);
                        InnerSongsDisplayPlaylist.songPaths.remove(indexOf);
                        InnerSongsDisplayPlaylist.songAlbums.remove(indexOf);
                        InnerSongsDisplayPlaylist.songArtists.remove(indexOf);
                        InnerSongsDisplayPlaylist.songIcons.remove(indexOf);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (indexOf = 0; indexOf < InnerSongsDisplayPlaylist.songNames.size(); indexOf++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(indexOf).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), 0).show();
                    break;
                case 2:
                    int i4 = 0;
                    Cursor rawQuery3 = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM favourites WHERE songname=?;", strArr);
                    if (rawQuery3.moveToFirst()) {
                        i4 = this.menu.parent.adapter.owner.database
                                .delete("favourites", "songname=?", strArr);
                    }
                    rawQuery3.close();
                    if (i4 > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{Integer.valueOf(1)}),
                                0).show();
                        InnerSongsDisplayPlaylist.songNames.remove(indexOf);
                        InnerSongsDisplayPlaylist.songPaths.remove(indexOf);
                        InnerSongsDisplayPlaylist.songAlbums.remove(indexOf);
                        InnerSongsDisplayPlaylist.songArtists.remove(indexOf);
                        InnerSongsDisplayPlaylist.songIcons.remove(indexOf);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (indexOf = 0; indexOf < InnerSongsDisplayPlaylist.songNames.size(); indexOf++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(indexOf).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), 0).show();
                    break;
                default:
                    int delete;
                    // Any other mode is a user playlist. The row must match both the current
                    // playlistName and the song name.
                    Cursor rawQuery4 = this.menu.parent.adapter.owner.database
                            .rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=? AND songname=?;",
                                    new String[]{this.menu.parent.adapter.owner.playlistName, this.song.getName()});

                    if (rawQuery4.moveToFirst()) {
                        delete = this.menu.parent.adapter.owner.database
                                .delete("userplaylistsongs", "songname=? AND playlistname=?",
                                        new String[]{this.song.getName(), this.menu.parent.adapter.owner.playlistName});
                    } else {
                        delete = 0;
                    }
                    if (delete > 0) {
                        Toast.makeText(this.menu.parent.adapter.context, this.menu.parent.adapter.owner.getResources().getQuantityString(R.plurals.deleted, 1, new Object[]{Integer.valueOf(1)}),
                                0).show();
                        InnerSongsDisplayPlaylist.songNames.remove(indexOf);
                        InnerSongsDisplayPlaylist.songPaths.remove(indexOf);
                        InnerSongsDisplayPlaylist.songAlbums.remove(indexOf);
                        InnerSongsDisplayPlaylist.songArtists.remove(indexOf);
                        InnerSongsDisplayPlaylist.songIcons.remove(indexOf);
                        InnerSongsDisplayPlaylist.songItems.clear();
                        for (indexOf = 0; indexOf < InnerSongsDisplayPlaylist.songNames.size(); indexOf++) {
                            InnerSongsDisplayPlaylist.songItems
                                    .add(new MusicItem(InnerSongsDisplayPlaylist.songNames.get(indexOf).toString(), false));
                        }
                        this.menu.parent.adapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.menu.parent.adapter.context,
                            this.menu.parent.adapter.owner.getResources().getString(R.string.notabletodelete), 0).show();
                    break;
            }
            // Reached only without an exception. Any exception above is swallowed, and the dialog
            // then stays open.
            dialogInterface.dismiss();
        } catch (Exception e) {
        }
    }
}
