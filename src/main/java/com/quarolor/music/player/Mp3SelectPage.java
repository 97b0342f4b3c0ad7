/*
 * Lists audio files with supported extensions from both the external and internal media stores,
 * filtered as the user types by title, artist or album. queryAll builds one selection and argument
 * list, runs it against both volumes and merges the results into a single cursor, kept in a field
 * and shown through a SimpleCursorAdapter; each edit of the search box swaps in a new cursor.
 * startEditor opens the file under the cursor in the editor for a result, and an OK result from it
 * is passed back to this page's own caller. onCreate stops early with an error dialog unless
 * external storage is mounted read-write.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.audio.AudioData;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class Mp3SelectPage extends ListActivity implements TextWatcher {
	/**
	 * The last column is the volume's content URI as a quoted SQL literal, so every row carries a
	 * constant naming the store it came from.
	 */
	private static final String[] internalColumns = { MediaStore.MediaColumns._ID, "_data", "title", "artist", "album", "is_ringtone", "is_alarm",
			"is_notification", "is_music", "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"" };
	private static final String[] externalColumns = { MediaStore.MediaColumns._ID, "_data", "title", "artist", "album", "is_ringtone", "is_alarm",
			"is_notification", "is_music", "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"" };
	private TextView searchField;
	private Cursor cursor;
	ActionPopup actionMenu;
	boolean wasGetContentIntent;
	private boolean initialized;
	private LinearLayout layout;
	private Animation animation;
	static Context context;
	SimpleCursorAdapter adapter;
	String searchText = "";

	/**
	 * Returns null on any failure; MergeCursor skips null cursors, so one failing volume still
	 * leaves the other's rows.
	 */
	private Cursor queryExternal(String selection, String[] selectionArgs) {
		Cursor ret = null;
		try {
			ret = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, externalColumns, selection, selectionArgs,
					MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		} catch (StaleDataException ex) {
		} catch (Exception e) {
		}
		return ret;
	}

	private Cursor queryInternal(String selection, String[] selectionArgs) {
		Cursor ret = null;
		try {
			ret = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, internalColumns, selection, selectionArgs,
					MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		} catch (StaleDataException ex) {
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * With two extensions, say mp3 and wav, the selection becomes "(((_DATA LIKE ?) OR (_DATA LIKE
	 * ?))) AND (_DATA NOT LIKE ?)" with arguments "%.mp3", "%.wav", "%espeak-data/scratch%".
	 * Arguments are appended in the same order as their placeholders, which the binding needs.
	 */
	private Cursor queryAll(String query) {
		try {
			ArrayList<String> list = new ArrayList<String>();
			String selection = "(";
			for (String supported : AudioData.getSupportedExtensions()) {
				list.add("%." + supported);
				// Before the first clause only the opening parenthesis is present (length 1), so
				// no leading OR is written.
				if (selection.length() > 1) {
					selection += " OR ";
				}
				selection += "(_DATA LIKE ?)";
			}
			selection += ")";
			selection = "(" + selection + ") AND (_DATA NOT LIKE ?)";
			list.add("%espeak-data/scratch%");
			// A search for "rock" becomes "%rock%", added three times to match title, artist or
			// album anywhere; a null or empty query adds no search clause.
			if (query != null && query.length() > 0) {
				query = "%" + query + "%";
				selection = "(" + selection + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))";
				list.add(query);
				list.add(query);
				list.add(query);
			}
			String[] selectionArgs = list.toArray(new String[] {});
			Cursor external = queryExternal(selection, selectionArgs);
			Cursor internal = queryInternal(selection, selectionArgs);
			cursor = new MergeCursor(new Cursor[] { external, internal });
			return cursor;
		} catch (StaleDataException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on failure, which the adapter treats as an empty list.
		return null;
	}

	// Opens the file under the adapter's cursor in the editor and closes this page.
	static void startEditor(Mp3SelectPage page) {
		try {
			// Reads the cursor's current position, so the caller must first move the cursor to the
			// chosen row.
			Cursor c = page.adapter.getCursor();
			String filename = c.getString(c.getColumnIndexOrThrow("_data"));
			try {
				// The file path is passed as the intent data; the explicit class name selects the
				// editor, and request code 1 is matched in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(filename));
				intent.putExtra("was_get_content_intent", page.wasGetContentIntent);
				intent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
				page.startActivityForResult(intent, 1);
				// An earlier editor page, if any, is finished so only one stays open.
				try {
					((Activity) Mp3EditorPage.context).finish();
				} catch (Exception e) {
				}
				page.finish();
			} catch (Exception e) {
				Log.e("Ringdroid", "Couldn't start editor");
			}
		} catch (Exception e) {
		}
	}

	private void showError(CharSequence error) {
		try {
			new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.alert_title_failure)).setMessage(error)
					.setPositiveButton(R.string.alert_ok_button, new FinishPageOnClickListener(this)).setCancelable(false).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			layout = (LinearLayout) findViewById(R.id.headid);
			animation = AnimationUtils.loadAnimation(this, R.xml.expand);
			layout.startAnimation(animation);
			// Only request code 1 with RESULT_OK forwards the editor's intent to this page's
			// caller and closes the page; other results leave it open.
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackPressed() {
		try {
			// Failures are ignored, including a null cursor when no query ever ran.
			if (!cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			// requestWindowFeature must come before setContentView, which follows further down.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.initialized = false;
			context = this;
			try {
				com.google.android.gms.analytics.Tracker tracker = ((Analytics) this.getApplication()).getTracker(TrackerType.APP_TRACKER);
				tracker.setScreenName("Mp3SelectPage");
				tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			} catch (Exception e) {
			}
			try {
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			} catch (Exception e) {
			}
			// Shared and read-only storage get their own messages; any other state except
			// MEDIA_MOUNTED, such as unmounted or removed, shows the no-card message. Each case
			// returns before the list is built.
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_SHARED)) {
				showError(getResources().getText(R.string.sdcard_shared));
				return;
			} else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				showError(getResources().getText(R.string.sdcard_readonly));
				return;
			} else if (!status.equals(Environment.MEDIA_MOUNTED)) {
				showError(getResources().getText(R.string.no_sdcard));
				return;
			}
			// Added in the order select, add to playlist, shuffle, repeat, with ids 3, 1, 2 and 4,
			// so an item's id does not match its position.
			ListItem actionPlay = new ListItem(3, getResources().getString(R.string.menu_select), getResources().getDrawable(R.drawable.add_playlist_button));
			ListItem actionAddPlaylist = new ListItem(1, getResources().getString(R.string.menu_addplaylist), getResources().getDrawable(R.drawable.addplaylist));
			ListItem actionShuffle = new ListItem(2, getResources().getString(R.string.menu_shuffle), getResources().getDrawable(R.drawable.shuffle_popup));
			ListItem actionRepeat = new ListItem(4, getResources().getString(R.string.menu_repeat), getResources().getDrawable(R.drawable.repeat_popup));
			actionMenu = new ActionPopup(this, 1);
			actionMenu.addItem(actionPlay);
			actionMenu.addItem(actionAddPlaylist);
			actionMenu.addItem(actionShuffle);
			actionMenu.addItem(actionRepeat);
			final Intent intent = getIntent();
			wasGetContentIntent = Intent.ACTION_GET_CONTENT.equals(intent.getAction());
			setContentView(R.layout.mp3_select);
			try {
				// Starts with an empty search. Five from-columns are given but only three view
				// ids, so only artist, album and title pair with row_artist, row_album and
				// row_title.
				adapter = new SimpleCursorAdapter(this, R.layout.grid_view_item_audio_selection, queryAll(""), new String[] { MediaStore.Audio.Artists.ARTIST,
						MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media._ID }, new int[] {
						R.id.row_artist, R.id.row_album, R.id.row_title });
				setListAdapter(adapter);
				getListView().setItemsCanFocus(true);
				getListView().setOnItemClickListener(new FolderItemClickListener(this));
				actionMenu.setListener(new SongActionHandler(this));
			} catch (SecurityException e) {
				Log.e("Ringdroid", e.toString());
			} catch (IllegalArgumentException e) {
				Log.e("Ringdroid", e.toString());
			} catch (Exception e) {
			}
			adapter.setViewBinder(new CursorViewBinder(this));
			registerForContextMenu(getListView());
			searchField = (TextView) findViewById(R.id.searchbox);
			if (searchField != null) {
				// This activity is its own TextWatcher; only afterTextChanged acts.
				searchField.addTextChangedListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// In its own try, so an ad failure, including NoSuchMethodError, leaves the list page
			// working.
			LinearLayout adBox = (LinearLayout) findViewById(R.id.adbox);
			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.loadAd(adRequest);
			adView.setAdListener(new AdLoadedListener3(this, adBox, adView));
		} catch (Exception e) {
		} catch (NoSuchMethodError e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (!cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Reporting is skipped only when SDK_INT equals GINGERBREAD (API 9); onStop uses the
			// same test, so start and stop reports stay paired.
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD) {
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD) {
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the search box, not the Editable argument, and runs a fresh query on every edit;
		// changeCursor closes the cursor it replaces.
		String filterText = searchField.getText().toString();
		adapter.changeCursor(queryAll(filterText));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
