/*
 * Renames a song file from the dialog's text, re-registers it in the media store, then restarts
 * the selection page. The new path is the page's searchText followed by the trimmed input and
 * .mp3. If the target already exists, only a toast is shown. Otherwise the file is renamed, the
 * old store row's duration is read, the old row is deleted, and a new row is inserted and
 * broadcast for scanning.
 */
package com.quarolor.music.player;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameSongClickListener2 implements View.OnClickListener {

	private SongActionHandler owner;
	private final String songPath;
	private final EditText nameInput;

	RenameSongClickListener2(SongActionHandler owner, String songPath,
			EditText nameInput) {
		this.owner = owner;
		this.songPath = songPath;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(View v) {

		try {

			File songFile = new File(songPath);

			// Empty input returns silently and leaves the dialog open; input made only of spaces
			// passes, because trimming happens afterwards.
			if (!(nameInput.getText().length() > 0)) {
				return;
			}

			String newName = nameInput.getText().toString().trim() + ".mp3";
			// targetFile and newFile name the same path: with searchText /music/ and input Song,
			// both are /music/Song.mp3.
			File targetFile = new File(owner.selectPage.searchText
					+ nameInput.getText().toString().trim() + ".mp3");
			File newFile = new File(owner.selectPage.searchText + newName);

			if (targetFile.exists()) {

				Toast.makeText(owner.selectPage.getApplicationContext(),
						nameInput.getText().toString() + "  "
								+ owner.selectPage.getResources().getString(R.string.tonealreadyexext_strings),
						Toast.LENGTH_LONG).show();

			} else {

				// The file is renamed first, when it exists. If that fails, nothing else changes
				// and the dialog stays open.
				File oldFile = new File(songFile.getAbsolutePath());
				if (oldFile.exists() && !oldFile.renameTo(newFile)) {
					return;
				}

				// The old entry's length is carried into the new entry.
				Cursor oldEntry = owner.selectPage.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.DURATION },
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { songFile.getAbsolutePath() }, null);
				// When no row matches, duration stays null, and the new row stores null for
				// DURATION.
				String duration = oldEntry.moveToFirst() ? oldEntry.getString(0) : null;
				oldEntry.close();

				// Drop the old media store entry before registering the renamed file
				owner.selectPage.getApplicationContext().getContentResolver()
						.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { songFile.getAbsolutePath() });

				// The new entry points at the renamed path.
				ContentValues values = new ContentValues(7);
				// DATE_ADDED is in seconds, so the milliseconds are divided by 1000: 5000 ms
				// becomes 5.
				long current = System.currentTimeMillis();
				values.put(MediaStore.Audio.Media.TITLE,
						nameInput.getText().toString());
				values.put(MediaStore.Audio.Media.DATE_ADDED,
						(int) (current / 1000));
				values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.DATA, newFile.getAbsolutePath());
				values.put(MediaStore.Audio.Media.ALBUM,
						"Example Merged Tones");
				values.put(MediaStore.Audio.Media.DURATION, duration);
				values.put(MediaStore.Audio.Media.ALBUM, "Example Merged Tones");

				// The scan broadcast carries the URI of the newly inserted row.
				Uri uri = owner.selectPage.getContentResolver()
						.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								values);
				owner.selectPage.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				try {
					// The page relaunches itself with GET_CONTENT and then finishes, so a fresh
					// instance replaces this one.
					Intent intent = new Intent(owner.selectPage,
							Mp3SelectPage.class);
					intent.setAction(Intent.ACTION_GET_CONTENT);
					owner.selectPage.startActivity(intent);
					owner.selectPage.finish();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
		}
	}
}
