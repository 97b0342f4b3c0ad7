/*
 * Activity showing a checkbox dialog for one song handed over in intent extras. onCreate reads the
 * song's uri, name, path, album, artist and album id, fills a slide-in animation on the button
 * strip, and gives this activity to a separate listener for each of five buttons; only the play
 * listener also gets the parsed uri. The song lists and the three checkboxes have package access,
 * so listeners in this package can reach them through the activity.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectFolderDialog extends Activity {
	/**
	 * Each list receives at most one entry per onCreate, at index 0, kept in the same order across
	 * the five lists.
	 */
	ArrayList songNames = new ArrayList();
	LinearLayout rootLayout;
	private Button backButton;
	private Button browseButton;
	private Button cancelButton;
	CheckBox alarmCheckBox;
	CheckBox ringtoneCheckBox;
	CheckBox notificationCheckBox;
	private Button playButton;
	private Button okButton;
	ArrayList paths = new ArrayList();
	ArrayList albumIds = new ArrayList();
	ArrayList artists = new ArrayList();
	ArrayList albums = new ArrayList();
    private Animation slideAnimation;
    private LinearLayout animatedLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xmlcheckboxdialog);
        this.rootLayout = ((LinearLayout)findViewById(R.id.linearParent));
        // View ids do not follow the field names: checkBox2 is the notification box, checkBox1
        // ringtone, checkBox3 alarm, and id play is the browse button.
        this.notificationCheckBox = ((CheckBox)findViewById(R.id.checkBox2));
        this.ringtoneCheckBox = ((CheckBox)findViewById(R.id.checkBox1));
        this.alarmCheckBox = ((CheckBox)findViewById(R.id.checkBox3));
        this.browseButton = ((Button)findViewById(R.id.play));
        this.okButton = ((Button)findViewById(R.id.button2));
        this.cancelButton = ((Button)findViewById(R.id.cancel));
        this.playButton = ((Button)findViewById(R.id.button4));
        this.animatedLayout = ((LinearLayout)findViewById(R.id.buttonslayouts));
        this.backButton = ((Button)findViewById(R.id.button5));
        
		Bundle extras = getIntent().getExtras();
		// Read outside the try below, so the extras bundle must exist when the activity starts.
		final Uri uri = Uri.parse(extras.getString("Uri"));
		try {
		// getString returns null for an absent key rather than throwing, so a missing field adds a
		// null entry instead of skipping it.
		songNames.add(extras.getString("name"));
		paths.add(extras.getString("path"));
		albums.add(extras.getString("album"));
		artists.add(extras.getString("artist"));
		albumIds.add(extras.getString("albumid"));
		} catch(Exception e) {};
        
        this.slideAnimation = AnimationUtils.loadAnimation(this, R.animator.bottom_left_to_inner_right_swipe);
        this.animatedLayout.startAnimation(this.slideAnimation);
        this.backButton.setOnClickListener(new BackClickListener2(this));
        this.browseButton.setOnClickListener(new BrowseClickListener(this));
        this.okButton.setOnClickListener(new OkClickListener(this));
        // Play receives the song's uri; the other four listeners get only this activity.
        this.playButton.setOnClickListener(new PlayClickListener2(this, uri));
        this.cancelButton.setOnClickListener(new CancelClickListener3(this));
	}	
}
