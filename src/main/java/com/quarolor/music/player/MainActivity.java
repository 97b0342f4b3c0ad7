/*
 * Runs the player's main screen: a tab strip over a paged fragment container, a search panel that
 * replaces the main panel, a slide-in menu, a now-playing bar and a banner ad. onCreate looks up
 * the views and hands this activity to the click, page and text listener objects that act on them.
 * Many views and flags are static so those listeners and other classes can reach them. State is
 * kept as 0/1 int flags (menuVisible, searchActive, backPressed) plus counters in the "mp3Player"
 * preferences, which the back-key handler reads to choose between a double-press exit and a rating
 * dialog. onResume rebuilds the now-playing bar from the saved song name and icon id and from the
 * state of MediaPlayerService's player.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

public class MainActivity extends android.support.v4.app.FragmentActivity {

	/**
	 * Static so listener classes and other screens can reach these views without a reference to
	 * the activity; each onCreate overwrites them with the newest instance's views.
	 */
	static CustomViewPager viewPager;
	LinearLayout searchPanel, mainPanel;

	/**
	 * Set in onCreate and set back to null in onDestroy, so code reading it must allow for null.
	 */
	static Context instance;
	private TextView tab1, tab2, tab3, tab4, tab5, tab6, tab7;
	private MainPagerAdapter adapter;
	ImageView searchButton;
	private ImageView searchBackButton, searchCloseButton;
	static LinearLayout header;
	static LinearLayout menuLayout;
	private Typeface font;
	private Handler handler;
	/**
	 * Posted 5000 ms after a first back press; onDestroy removes it so it cannot run after the
	 * activity is gone.
	 */
	private Runnable resetPressCounter = new ResetCounterRunnable(this);
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	static int playbackPaused = 0;
	static int lastTab = 0;
	static InputMethodManager inputMethodManager;
	MediaScannerConnection mediaScanner;
	int exitRequested;
	/**
	 * Set to 1 by a first back press, and set back to 0 in onResume so the double-press count
	 * restarts whenever the screen returns.
	 */
	int backPressed = 0;
	static int menuVisible = 0;
	static int pausedPosition = 0;
	static int searchActive = 0;

	ImageView rateButton, aboutButton, helpButton, shareButton, moreAppsButton, settingsButton, deleteButton;
	private LinearLayout openCircleLayout, rateLayout, scanMediaLayout, closeMenuLayout;
	static LinearLayout nowPlayingLayout;
	static ImageView playPauseButton;
	static ImageView nowPlayingCoverArt;
	static EditText searchInput;
	static TextView nowPlayingTitle;
	static Animation showMenu, hideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup sits in one try, so an exception at any step leaves every later view and
		// listener unset with no error shown.
		try {
			setContentView(R.layout.main_activity);
			instance = this;
			header = (LinearLayout) findViewById(R.id.title_bar);
			searchPanel = (LinearLayout) findViewById(R.id.searchPanel);
			mainPanel = (LinearLayout) findViewById(R.id.mainPanel);
			TextView openCircleLabel = (TextView) findViewById(R.id.tv_track_name);
			TextView rateLabel = (TextView) findViewById(R.id.tv_artist_name);
			TextView scanMediaLabel = (TextView) findViewById(R.id.tv_album_name);
			TextView closeMenuLabel = (TextView) findViewById(R.id.tv_fav_title);
			openCircleLayout = (LinearLayout) findViewById(R.id.songsLayout);
			rateLayout = (LinearLayout) findViewById(R.id.artistsLayout);
			scanMediaLayout = (LinearLayout) findViewById(R.id.albumsLayout);
			font = Typeface.createFromAsset(instance.getAssets(), "AGENCYR.TTF");
			openCircleLabel.setTypeface(font);
			rateLabel.setTypeface(font);
			scanMediaLabel.setTypeface(font);
			closeMenuLabel.setTypeface(font);
			// Each analytics call has its own try, so a failure there cannot abort the rest of
			// setup.
			try {
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			} catch (Exception e) {
			}
			try {

				/*************************************************************
				 * Google analytics code
				 ****************************************************************/
				com.google.android.gms.analytics.Tracker tracker = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
				tracker.setScreenName("Main Activity");
				tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
				/*************************************************************
				 * Google analytics code
				 ****************************************************************/
			} catch (Exception e) {

			}
			handler = new Handler();

			LinearLayout tabLayout1 = (LinearLayout) findViewById(R.id.tabLayout1);
			LinearLayout tabLayout3 = (LinearLayout) findViewById(R.id.tabLayout3);
			LinearLayout tabLayout4 = (LinearLayout) findViewById(R.id.tabLayout4);
			LinearLayout tabLayout2 = (LinearLayout) findViewById(R.id.tabLayout2);
			LinearLayout tabLayout5 = (LinearLayout) findViewById(R.id.tabLayout5);
			LinearLayout tabLayout6 = (LinearLayout) findViewById(R.id.tabLayout6);

			tab1 = (TextView) findViewById(R.id.tab1);
			tab2 = (TextView) findViewById(R.id.tab2);
			tab3 = (TextView) findViewById(R.id.tab3);
			tab4 = (TextView) findViewById(R.id.tab4);
			tab5 = (TextView) findViewById(R.id.tab5);
			tab6 = (TextView) findViewById(R.id.tab6);
			tab7 = (TextView) findViewById(R.id.tab7);

			// Selecting each label lets a marquee ellipsize scroll, if the layout asks for one.
			tab1.setTypeface(font);
			tab1.setSelected(true);
			tab3.setTypeface(font);
			tab3.setSelected(true);
			tab2.setTypeface(font);
			tab2.setSelected(true);
			tab4.setTypeface(font);
			tab4.setSelected(true);
			tab5.setTypeface(font);
			tab5.setSelected(true);
			tab6.setTypeface(font);
			tab6.setSelected(true);
			tab7.setTypeface(font);


			// AdLoadedListener2 receives both adLayout and adView; this method never adds the ad
			// view to the layout itself.
			final LinearLayout adLayout = (LinearLayout) findViewById(R.id.adSmart);
			final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(MainActivity.this);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdListener(new AdLoadedListener2(this, adLayout, adView));
			adView.loadAd(adRequest);


			rateButton = (ImageView) findViewById(R.id.rateApp);
			aboutButton = (ImageView) findViewById(R.id.rateApp1);
			helpButton = (ImageView) findViewById(R.id.scan_media);
			shareButton = (ImageView) findViewById(R.id.shareApp);
			moreAppsButton = (ImageView) findViewById(R.id.moreApps);
			deleteButton = (ImageView) findViewById(R.id.deleteButton);
			settingsButton = (ImageView) findViewById(R.id.background);
			settingsButton.setBackgroundResource(R.drawable.background);
			// Only tabLayout1 gets this background here, matching the pager starting on item 0
			// below.
			tabLayout1.setBackgroundColor(Color.parseColor("#015a8a"));

			viewPager = (CustomViewPager) findViewById(R.id.mediaPager);
			// Keeps up to six pages on each side of the current one alive, so switching tabs does
			// not recreate their fragments.
			viewPager.setOffscreenPageLimit(6);
			viewPager.setPagingEnabled(false);
			adapter = new MainPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);

			viewPager.setOnPageChangeListener(new PanelVisibilityListener(this));

			// Each tab listener gets its own layout first, then the other five in tab order;
			// reordering the arguments changes which layout a listener treats as its own.
			tabLayout1.setOnClickListener(new TabOneClickListener(this, tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout5, tabLayout6));
			tabLayout2.setOnClickListener(new TabTwoClickListener(this, tabLayout2, tabLayout1, tabLayout3, tabLayout4, tabLayout5, tabLayout6));
			tabLayout3.setOnClickListener(new TabThreeClickListener(this, tabLayout3, tabLayout1, tabLayout2, tabLayout4, tabLayout5, tabLayout6));
			tabLayout4.setOnClickListener(new TabFourClickListener(this, tabLayout4, tabLayout1, tabLayout2, tabLayout3, tabLayout5, tabLayout6));
			tabLayout5.setOnClickListener(new TabFiveClickListener(this, tabLayout5, tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout6));
			tabLayout6.setOnClickListener(new TabColorClickListener(this, tabLayout6, tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout5));

			searchButton = (ImageView)findViewById(R.id.shuffle);
			searchBackButton = (ImageView)findViewById(R.id.search_open);
			searchCloseButton = (ImageView)findViewById(R.id.search_close);
			// Private preferences read later by onKeyDown and onResume, so they must be assigned
			// before either runs; the single editor is reused, and each put is committed at once.
			prefs = getSharedPreferences("mp3Player", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			openCircleLayout.setOnClickListener(new CircleLayOpenClickListener(this));
			rateLayout.setOnClickListener(new RateAppClickListener(this));
			scanMediaLayout.setOnClickListener(new ScanMediaClickListener(this));
			searchButton.setOnClickListener(new SearchOpenClickListener(this));
			// The back arrow and the close button get separate SearchCloseClickListener instances
			// and so share the same close behaviour.
			searchBackButton.setOnClickListener(new SearchCloseClickListener(this));
			searchInput = (EditText) findViewById(R.id.et_searchtext);
			searchInput.addTextChangedListener(new SearchTextWatcher3(this));
			nowPlayingLayout = (LinearLayout) findViewById(R.id.nowPlayingLayout);
			closeMenuLayout = (LinearLayout) findViewById(R.id.favoritesLayout);
			menuLayout = (LinearLayout) findViewById(R.id.menu);
			nowPlayingTitle = (TextView) findViewById(R.id.nowPlayingTitle);
			playPauseButton = (ImageView) findViewById(R.id.nowPlayingPlayPause);
			nowPlayingCoverArt = (ImageView) findViewById(R.id.nowPlayingCoverArt);
			AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_down);
			AnimationUtils.loadAnimation(getApplicationContext(), R.anim.down_up);
			showMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_menu);
			hideMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_menu);
			closeMenuLayout.setOnClickListener(new PanelHideClickListener(this));
			menuLayout.setOnClickListener(new PanelToggleClickListener(this));
			header.setOnClickListener(new ResetFlagClickListener(this));
			searchCloseButton.setOnClickListener(new SearchCloseClickListener(this));
			playPauseButton.setOnClickListener(new PlayPauseClickListener3(this));
			nowPlayingLayout.setOnClickListener(new MusicPlayerOpenClickListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (menuVisible == 0) {
			menuVisible = 1;
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.startAnimation(showMenu);
		} else {
			menuVisible = 0;
			menuLayout.startAnimation(hideMenu);
			menuLayout.setVisibility(View.GONE);
		}

		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		handler.removeCallbacks(resetPressCounter);
		instance = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Closing the menu does not end the handling, so the search or exit logic below
				// still runs on the same press.
				if (menuVisible == 1) {
					menuLayout.setVisibility(View.GONE);
					menuVisible = 0;
				}
				// With search open, back only returns to the main panel, clears the query and
				// hides the keyboard; the exit logic is skipped.
				if (searchActive == 1) {
					searchActive = 0;
					mainPanel.setVisibility(View.VISIBLE);
					searchPanel.setVisibility(View.GONE);
					searchInput.setText("");
					inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				} else {
					try {
						// && binds tighter than ||, so this reads (start==0 && rate==0) ||
						// (dialogshow==1 && rate==0 && later<7). With start=0 and rate=0 it is
						// true whatever the others hold; with start=1, dialogshow=1, rate=0 and
						// later=7 it is false, and the plain double-press exit at the end runs.
						if (prefs.getInt("start", 0) == 0
								&& prefs.getInt("rate", 0) == 0
								|| prefs.getInt("dialogshow", 0) == 1
								&& prefs.getInt("rate", 0) == 0
								&& prefs.getInt("later", 0) < 7) {
							// Both tests need start1 set; while start1 is 0, or laterclick is 1,
							// control goes to the dialog branch further down.
							if (prefs.getInt("laterclick", 0) != 1
									&& prefs.getInt("start1", 0) != 0) {
								if (prefs.getInt("backclick", 0) != 1
										&& prefs.getInt("start1", 0) != 0) {
									// Second press while backPressed is still 1: count one more
									// exit in enter1, stop the helper services, then finish. A
									// first press only arms the flag, schedules the reset and
									// shows a toast.
									if (backPressed == 1) {
										prefsEditor.putInt("enter1",
												prefs.getInt("enter1", 0) + 1)
												.commit();
										try {
											// The playback service is stopped only when nothing is
											// playing; a null player throws inside this try, so
											// the service is then left running.
											if (!MediaPlayerService.mediaPlayer.isPlaying()) {
												stopService(new Intent(
														MainActivity.this,
														MediaPlayerService.class));
											}
										} catch (Exception e) {
										}
										// Each stopService has its own try, so one failure cannot
										// skip the remaining services or finish().
										try {
											stopService(new Intent(
													MainActivity.this,
													BackMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(
													MainActivity.this,
													NextMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(
													MainActivity.this,
													PlayMusicPauseMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(
													MainActivity.this,
													StopMusicService.class));
										} catch (Exception e) {
										}
										finish();
									} else {
										backPressed = 1;
										handler.postDelayed(resetPressCounter, 5000);
										Toast.makeText(this,
												getResources().getString(R.string.tap_back_to_exit),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// The dialog appears when enter1 is a multiple of 8. For
									// example, 16 shows it and resets enter1 to 0, while 17 falls
									// through to the double-press exit, which adds 1 per exit.
									if (prefs.getInt("enter1", 0) % (8) == 0) {
										prefsEditor.putInt("enter1", 0).commit();
										prefsEditor.putInt("dialogshow", 1)
												.commit();
										prefsEditor.putInt("start1", 1).commit();
										final Dialog dialog = new Dialog(this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										dialog.setContentView(R.layout.thanks_dialog);
										dialog.setCancelable(true);
										final Button later = (Button) dialog.findViewById(R.id.btn_later);
										final Button exit = (Button) dialog.findViewById(R.id.btn_exit);
										final Button rate = (Button) dialog.findViewById(R.id.btn_rate);
										dialog.show();
										// This variant sets its cancel listener after show() and
										// uses a different set of listener classes from the dialog
										// further down.
										dialog.setOnCancelListener(new ExitDialogCancelListener(this));
										rate.setOnClickListener(new ExitRateDialogClickListener(this, dialog));
										later.setOnClickListener(new ExitAppClickListener(this, dialog));
										exit.setOnClickListener(new BackExitClickListener(this, dialog));

									} else {
										if (backPressed == 1) {
											prefsEditor.putInt("enter1",
													prefs.getInt("enter1", 0) + 1).commit();
											try {
												if (!MediaPlayerService.mediaPlayer.isPlaying()) {
													stopService(new Intent(MainActivity.this, MediaPlayerService.class));
												}
											} catch (Exception e) {
											}
											try {
												stopService(new Intent(this, BackMusicService.class));
											} catch (Exception e) {
											}
											try {
												stopService(new Intent(this, NextMusicService.class));
											} catch (Exception e) {
											}
											try {
												stopService(new Intent(this, PlayMusicPauseMusicService.class));

											} catch (Exception e) {
											}
											try {
												stopService(new Intent(this, StopMusicService.class));
											} catch (Exception e) {
											}
											finish();
										} else {
											backPressed = 1;
											handler.postDelayed(resetPressCounter, 5000);
											Toast.makeText(this, getResources().getString(R.string.tap_back_to_exit), Toast.LENGTH_SHORT).show();
										}
									}
								}
							} else {
								// Fresh install trace: start1=0 sends control here, and enter1
								// defaults to 0, which is 0 mod 8, so the first back press shows
								// the dialog and sets start1=1. Later presses then reach the
								// double-press path above, unless the dialog's listeners change
								// these keys.
								if (prefs.getInt("enter1", 0) % (8) == 0) {
									prefsEditor.putInt("enter1", 0).commit();
									prefsEditor.putInt("dialogshow", 1)
											.commit();
									prefsEditor.putInt("start1", 1).commit();
									final Dialog dialog = new Dialog(this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									dialog.setContentView(R.layout.thanks_dialog);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new EnterCountCancelListener(this));
									final Button later = (Button) dialog.findViewById(R.id.btn_later);
									final Button exit = (Button) dialog.findViewById(R.id.btn_exit);
									final Button rate = (Button) dialog.findViewById(R.id.btn_rate);
									dialog.show();
									rate.setOnClickListener(new RateDialogClickListener(this, dialog));
									later.setOnClickListener(new LaterDialogClickListener(this, dialog));
									exit.setOnClickListener(new BackDialogClickListener(this, dialog));

								} else {
									if (backPressed == 1) {
										prefsEditor.putInt("enter1",
												prefs.getInt("enter1", 0) + 1).commit();
										try {
											if (!MediaPlayerService.mediaPlayer.isPlaying()) {
												stopService(new Intent(MainActivity.this, MediaPlayerService.class));
											}
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(this, BackMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(this, NextMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(this, PlayMusicPauseMusicService.class));
										} catch (Exception e) {
										}
										try {
											stopService(new Intent(this, StopMusicService.class));
										} catch (Exception e) {
										}
										finish();
									} else {
										backPressed = 1;
										handler.postDelayed(resetPressCounter, 5000);
										Toast.makeText(this, getResources().getString(R.string.tap_back_to_exit), Toast.LENGTH_SHORT).show();
									}
								}
							}
						} else {
							// When the rating conditions do not hold, back is a plain double-press
							// exit that still counts in enter1.
							if (backPressed == 1) {
								prefsEditor.putInt("enter1",
										prefs.getInt("enter1", 0) + 1).commit();
								try {
									if (!MediaPlayerService.mediaPlayer.isPlaying()) {
										stopService(new Intent(MainActivity.this, MediaPlayerService.class));
									}
								} catch (Exception e) {
								}
								try {
									stopService(new Intent(this, BackMusicService.class));
								} catch (Exception e) {
								}
								try {
									stopService(new Intent(this, NextMusicService.class));
								} catch (Exception e) {
								}
								try {
									stopService(new Intent(this, PlayMusicPauseMusicService.class));
								} catch (Exception e) {
								}
								try {
									stopService(new Intent(this, StopMusicService.class));
								} catch (Exception e) {
								}
								finish();
							} else {
								backPressed = 1;
								handler.postDelayed(resetPressCounter, 5000);
								Toast.makeText(this,
										getResources().getString(R.string.tap_back_to_exit),
										Toast.LENGTH_SHORT).show();
							}
						}

					} catch (Exception e) {
					}
				}
				break;
		}

		// Returns false for every key without calling super.onKeyDown.
		return false;
	}

	@Override
	protected void onPause() {
		// Hides the keyboard and clears any query so the search is empty when the screen returns.
		super.onPause();
		try {
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			searchInput.setText("");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// the song list is only updated when the now-playing bar was restored
		nowPlaying: {
			try {
				// A failure in this first try breaks out of the labeled block, so the song-list
				// update below is skipped.
				backPressed = 0;
				if (prefs.getString("songsName", "").equals("")) {
					nowPlayingLayout.setVisibility(View.GONE);
				} else {
					nowPlayingLayout.setVisibility(View.VISIBLE);
					nowPlayingTitle.setText(prefs.getString("songsName", ""));
				}
			} catch (Exception e) {
				e.printStackTrace();
				break nowPlaying;
			}
			try {
				if (MediaPlayerService.mediaPlayer != null) {
					if (MediaPlayerService.mediaPlayer.isPlaying()) {
						// indexOf gives -1 for a name not in the list, which makes set() throw;
						// the catch then leaves the list unchanged. A player that exists but is
						// paused changes nothing.
						int index = SongLibrary.songNames.indexOf(prefs.getString("songsName", ""));
						SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName", ""), true));
						SongLibrary.songAdapter.notifyDataSetChanged();
					}
				} else {
					int index = SongLibrary.songNames.indexOf(prefs.getString("songsName", ""));
					SongLibrary.songItems.set(index, new MusicItem(prefs.getString("songsName", ""), false));
					SongLibrary.songAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}

		// Runs outside any try, after the labeled block, whatever happened inside it.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		mainPanel.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		try {
			// The saved icon id is appended to the album-art content URI, so "42" loads
			// .../albumart/42; a non-numeric value makes parseInt throw, and the catch loads the
			// default image instead.
			Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
					Integer.parseInt(prefs.getString("songsIcon", "0")));
			com.squareup.picasso.Picasso.with(this).load(uri).placeholder(R.drawable.default_art).error(R.drawable.default_art).into(nowPlayingCoverArt);
		} catch (Exception e) {

			com.squareup.picasso.Picasso.with(this).load(R.drawable.default_music_image).placeholder(R.drawable.default_art).error(R.drawable.default_art).into(nowPlayingCoverArt);
		}
		try {
			// Playing shows play_control; paused, a null player or any error shows play.
			if (MediaPlayerService.mediaPlayer != null) {
				if (MediaPlayerService.mediaPlayer.isPlaying()) {
					playPauseButton.setImageResource(R.drawable.play_control);
				} else {
					playPauseButton.setImageResource(R.drawable.play);
				}
			} else {
				playPauseButton.setImageResource(R.drawable.play);
			}
		} catch (Exception e) {
			playPauseButton.setImageResource(R.drawable.play);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Activity start and stop are reported to analytics in pairs; any failure is ignored
			// so it cannot affect the lifecycle.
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
