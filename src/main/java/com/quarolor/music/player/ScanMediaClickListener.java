/*
 * Menu handler that starts a media scan from the external storage root and shows a toast after
 * 1500 ms. It also starts the library, genre and folder scan tasks, then hides the menu. Any
 * exception stops the remaining steps silently.
 */
package com.quarolor.music.player;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import java.io.File;

final class ScanMediaClickListener implements View.OnClickListener {
	MainActivity activity;

	ScanMediaClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			activity.backPressed = 0;
			final File root = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// The connection is kept on the activity, and its client receives this listener and
			// the root directory.
			activity.mediaScanner = new MediaScannerConnection(activity,
					new MediaScanClient(this, root));
			activity.mediaScanner.connect();
			new Handler().postDelayed(new ToastTask(this), 1500);
			new LibraryScanTask().execute();
			new GenreLoadTask().execute();
			new FolderScanTask().execute();
			// The menu hides only after all tasks are started.
			MainActivity.menuVisible = 0;
			MainActivity.menuLayout.setVisibility(View.GONE);
			MainActivity.menuLayout
					.startAnimation(MainActivity.hideMenu);
		} catch (final Exception e) {
		}
	}
}
