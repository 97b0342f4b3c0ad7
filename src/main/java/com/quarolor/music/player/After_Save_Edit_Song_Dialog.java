/*
 * A title-less dialog activity that reads one song's details and a content Uri from the launching
 * intent's extras, slides its main layout up, and gives each button a listener built around this
 * activity. The song details are kept in single-entry lists on this activity. The Uri goes
 * straight to the ringtone button's listener.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class After_Save_Edit_Song_Dialog extends Activity {
	private Button setAsButton;
	private Button browseButton;
	private LinearLayout animatedLayout;
	private Animation slideAnimation;
	private SharedPreferences preferences;
	CheckBox ringtoneCheckBox;
	CheckBox notificationCheckBox;
	CheckBox alarmCheckBox;

	private Button playButton;
	private Button ringtoneButton;
	private Button doneButton;
	private Button closeButton;
	LinearLayout optionsLayout;
	/**
	 * These lists are filled in onCreate in the order name, path, album, artist, album id, each
	 * with at most one entry; an exception partway through leaves the later lists empty.
	 */
	ArrayList songPaths = new ArrayList();
	ArrayList albumIds = new ArrayList();
	ArrayList artistNames = new ArrayList();
	ArrayList albumNames = new ArrayList();
	/**
	 * Created in the constructor rather than at its declaration; it must exist before onCreate
	 * adds to it.
	 */
	ArrayList songNames;

	public After_Save_Edit_Song_Dialog() {
		songNames = new ArrayList();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.after_save_edit_dialog);
		animatedLayout = (LinearLayout) findViewById(R.id.animatedLayout);
		optionsLayout = (LinearLayout) findViewById(R.id.backOptionsLayout);
		// The view ids do not match the field names, so layout edits must keep these exact ids for
		// each checkbox and button to be bound.
		ringtoneCheckBox = (CheckBox) findViewById(R.id.setting_show_tab_labels_CheckBox);
		alarmCheckBox = (CheckBox) findViewById(R.id.setting_display_empty_titles_CheckBox);
		notificationCheckBox = (CheckBox) findViewById(R.id.welcome_screen_CheckBox);
		browseButton = (Button) findViewById(R.id.settings_delete_locked_songs);
		closeButton = (Button) findViewById(R.id.settings_content_scan_options);
		setAsButton = (Button) findViewById(R.id.backup_settings);
		ringtoneButton = (Button) findViewById(R.id.edit_equalizer_values);
		playButton = (Button) findViewById(R.id.close_equalizer);
		doneButton = (Button) findViewById(R.id.open_ringtone_editor);

		// Private mode: only this app can read the file.
		preferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
		preferences.edit();
		Bundle extras = this.getIntent().getExtras();
		// The Uri string is parsed once here, and that same Uri object is handed to
		// SetRingtoneListener below.
		Uri songUri = Uri.parse(extras.getString("Uri"));
		if (extras != null) {
				try {
				songNames.add(extras.getString("name"));
				songPaths.add(extras.getString("path"));
				albumNames.add(extras.getString("album"));
				artistNames.add(extras.getString("artist"));
				albumIds.add(extras.getString("albumid"));
				} catch (Exception e) {

				}
		}
		slideAnimation = AnimationUtils
				.loadAnimation(this, R.anim.slide_up_abit);
		AnimationUtils.loadAnimation(this,
				R.anim.slide_up_abit_delay);
		
		AnimationUtils.loadAnimation(this,
				R.anim.slide_up_abit);
		AnimationUtils.loadAnimation(this,
				R.anim.slide_up_abit_delay);

		// Only the slide_up_abit animation stored in slideAnimation is played, on the animated
		// layout, as soon as the activity is created.
		animatedLayout.startAnimation(slideAnimation);


		playButton.setOnClickListener(new PlayClickListener(this));
		doneButton.setOnClickListener(new SaveDialogDoneListener(this));
		closeButton.setOnClickListener(new CloseDialogClickListener(this));
		browseButton.setOnClickListener(new SelectFromDeviceClickListener(this));
		// The only listener given the song Uri; every other listener here gets just this activity.
		ringtoneButton.setOnClickListener(new SetRingtoneListener(this,songUri));


		setAsButton.setOnClickListener(new ShowOptionsListener(this));

	}
}
