package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

final class CursorViewBinder implements SimpleCursorAdapter.ViewBinder {

	/**
	 * The page argument is accepted but not stored.
	 */
	CursorViewBinder(Mp3SelectPage page) {
	}

	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Returning false makes SimpleCursorAdapter apply its default binding to every view.
		return false;
	}
}
