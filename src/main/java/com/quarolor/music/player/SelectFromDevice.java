/*
 * Activity listing the file names in the RingMusicPlayer folder on external storage, with a banner
 * ad below. onCreate fills the static fileNames list, binds it to the static fileAdapter and
 * attaches a FileItemClickListener, and records a screen view with Google Analytics; onStart and
 * onStop report the lifecycle to Analytics. fileNames, fileAdapter and appContext are static and
 * reassigned on each onCreate, so they point at the newest instance.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFromDevice extends Activity {
	static List fileNames;
	static ArrayAdapter fileAdapter;
	private Animation bottomAnimation;
	private LinearLayout bottomLayout;
	private File musicFolder;
	static Context appContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.directory_browser);
			ListView fileListView = (ListView) findViewById(R.id.fileList);
			fileNames = new ArrayList();
			File sdCard = Environment.getExternalStorageDirectory();
			this.musicFolder = new File(sdCard + "/RingMusicPlayer");
			// listFiles returns null when the folder is missing or unreadable; files.length then
			// throws inside the inner try, the openerrors toast is shown and the list stays empty.
			File[] files = this.musicFolder.listFiles();
			int p = 0;
			try {
				// Sends analytics hits queued on the device; any failure is ignored, as with the
				// tracker below.
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			} catch (Exception e) {
			}

			try {
				com.google.android.gms.analytics.Tracker tracker = ((Analytics) (this
						.getApplication())).getTracker(TrackerType.APP_TRACKER);
				tracker.setScreenName("SelectFromDevice");
				tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			} catch (Exception e) {
			}

			appContext = this;
			this.bottomLayout = ((LinearLayout) findViewById(R.id.bottomlayout));
			this.bottomAnimation = AnimationUtils.loadAnimation(this,
					R.animator.bottom_left_to_inner_right_swipe);
			this.bottomLayout.startAnimation(this.bottomAnimation);
			try {
				while (p < files.length) {
					// Only names are stored, in whatever order listFiles gives, which is not
					// sorted.
					fileNames.add(files[p].getName());
					p++;
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.openerrors),
						Toast.LENGTH_SHORT).show();
			}
			fileAdapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					fileNames);
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(new FileItemClickListener(this));
		} catch (Exception e) {
			// If layout or list setup fails, onCreate returns here and no banner is requested.
			return;
		}
		try {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewPlace);
			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.loadAd(adRequest);
			// AdLoadListener receives the container and the ad view; this method never adds the
			// view to the container itself.
			adView.setAdListener(new AdLoadListener(this, adContainer, adView));
		} catch (Exception | NoSuchMethodError e) {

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
			// Paired with reportActivityStop in onStop; both ignore any failure.
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		} catch (Exception e) {
		}
	}
}
