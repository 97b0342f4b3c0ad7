/*
 * Shows sliders for the equalizer bands, bass boost and virtualizer strength, plus a preset list,
 * a waveform view and a now-playing header. It keeps the sliders, the audio effects and the
 * "mp3Player" shared preferences in step. onCreate finds the views, reads the band count and level
 * range, and creates the bass boost, visualizer and virtualizer on the player's audio session. It
 * then calls restoreLevels and loadPresets. Slider moves go through onProgressChanged, which
 * applies and saves them, while preset choices apply a preset and push its levels back onto the
 * sliders. The band equalizer belongs to MediaPlayerService and is only read and changed here;
 * onDestroy releases the three effects this screen creates.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/*
 * Equalizer, bass boost and virtualizer screen.
 */
public class EqualizerBass extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
	private CheckBox equalizerSwitch=null;
	private Button presetButton=null;
	int savedPreset=0;
	BassBoost bassBoost=null;
	/**
	 * Band level bounds taken from the equalizer's range in onCreate, 0 to 100 until then. Every
	 * conversion between slider progress and level divides by their difference.
	 */
	int minLevel=0;
	int maxLevel=100;

	TextView bassLabel=null;
	/**
	 * Eight fixed slots for band columns; onCreate gives no slider to bands past the eighth.
	 */
	VerticalSeekbarView[] bandSeekBars=new VerticalSeekbarView[8];
	TextView[] bandLabels=new TextView[8];
	private LinearLayout singleSeekbarLayout;
	LinearLayout[] bandLayouts=new LinearLayout[8];
	private LinearLayout presetBar;
	/**
	 * Number of bands the equalizer reports; onCreate hides the slots from this index up to 7.
	 */
	int bandCount=0;
	private SeekBar virtualizerSeekBar=null;
	SeekBar bassSeekBar=null;
	LinearLayout visualizerLayout;
	/**
	 * Set in onCreate and read in onResume and the listeners; being static, they hold the views of
	 * the most recently created screen.
	 */
	static TextView songTitle;
	static Context instance;
	static ImageView albumArt;
	static ImageView playPauseButton;
	LinearLayout presetPanel;
	WaveformView mVisualizerView;
	Visualizer mVisualizer;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	private Button closeButton;
	Virtualizer virtualizer;
	@Override
	protected void onDestroy() {
		// Releases only the effects made by this screen; the service's equalizer is left to
		// MediaPlayerService.
		if(virtualizer!=null){
			virtualizer.release();
		}
		if(bassBoost!=null)bassBoost.release();
		if(mVisualizer != null)mVisualizer.release();
		super.onDestroy();
	}
	/**
	 * Moves every slider to its saved value and reapplies the saved band levels. Each band reads
	 * the "slider"+index preference, falling back to the equalizer's current level, and sets that
	 * level on the equalizer before showing it. Each of the four blocks has its own try, so a
	 * failure in one still lets the rest run.
	 */
	public final void restoreLevels() {
		try{
			for (short band = 0; band < bandCount; band++) {
			int level;
			if(MediaPlayerService.equalizer!=null)
			{
				level = prefs.getInt("slider"+band, MediaPlayerService.equalizer.getBandLevel(band));
				MediaPlayerService.equalizer.setBandLevel(band,(short) level);
			}
			else
				level=0;
			// Level to progress: for a range of -1500 to 1500 the span is 3000, so level 0 gives
			// 50, 1500 gives 100 and -1500 gives 0. With no service equalizer the level stays 0
			// and the slider sits at 50.
			level = (level * 100/(maxLevel -minLevel)) +50;
			bandSeekBars[band].setProgress(level);
			bandSeekBars[band].refreshLayout();
			
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
		try{
			if(bassBoost!=null){
				// A saved "bass" strength wins; the effect's own rounded strength is used only
				// when none is saved.
				int bassStrength = prefs.getInt("bass",bassBoost.getRoundedStrength());
				 bassSeekBar.setProgress(bassStrength);   
				 }
			else{
				 bassSeekBar.setProgress(0);  
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
		try{
			if(virtualizer!=null){
				int virtualStrength = prefs.getInt("virtual",virtualizer.getRoundedStrength());
				virtualizerSeekBar.setProgress(virtualStrength);}
			else{
				 virtualizerSeekBar.setProgress(0);  
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
		try{
			// Throws when the service has no equalizer, and the catch then leaves the switch as it
			// was.
			equalizerSwitch.setChecked(MediaPlayerService.equalizer.getEnabled());
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}

	}
	/**
	 * Builds one row per equalizer preset, with its name and a checkbox whose view id is set to
	 * the preset index so the listeners can read the index back with getId. Rows are gathered
	 * first and added to the panel after the loop. If the service has no equalizer, the first call
	 * throws and no rows are added.
	 */
	public final void loadPresets() {
		try{
			LinearLayout presetList=(LinearLayout)findViewById(R.id.preset_layout) ;
			List<View> layouts=new ArrayList<View>();
			for(short p=0;p<MediaPlayerService.equalizer.getNumberOfPresets();p++)
				{
				View presetRow=getLayoutInflater().inflate(R.layout.presetrow,presetList, false);
				TextView presetName=(TextView)presetRow.findViewById(R.id.pro_eq_presets_text_view) ;
				CheckBox presetCheckBox=(CheckBox)presetRow.findViewById(R.id.ads_checkbox);
				if(prefs.getString("presetname", "Preset").equals("Preset"))
				{
					presetCheckBox.setChecked(false);
				}
				else{
					 if(prefs.getInt("presetvalue", 0)==p)
					 {
						// Checked before any listener is attached, so this does not apply the
						// preset again.
						presetCheckBox.setChecked(true);
					 }
				}
				presetName.setText(MediaPlayerService.equalizer.getPresetName(p));
				presetCheckBox.setId(p);

				presetCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
							CheckBox presetSelectCheck=(CheckBox)v;
							// The preset index, taken from the id set when the row was built.
							int presetvalue = presetSelectCheck.getId();
							MediaPlayerService.equalizer.usePreset(((short)presetvalue));
							short numberfrequencybands = MediaPlayerService.equalizer.getNumberOfBands();
							
							for(short i=0;i<numberfrequencybands;i++){
								// Reads back each band level the preset set and maps it to
								// progress the same way restoreLevels does.
								int bandLevel = MediaPlayerService.equalizer.getBandLevel(i);
								int level = (bandLevel * 100/(maxLevel -minLevel)) +50;
								if(bandSeekBars[i]!=null){
								bandSeekBars[i].setProgress(level);
								bandSeekBars[i].refreshLayout();
							
								// The band level is saved as the slider value. "preseti"+i is
								// written only when it has no value yet (default -1), so later
								// presets never overwrite it.
								prefsEditor.putInt("slider"+i, bandLevel);
								if(prefs.getInt("preseti"+i, -1)==-1)
								{prefsEditor.putInt("preseti"+i, bandLevel);}
								prefsEditor.commit();
								}
							}
						}catch(Exception e)
						{
							
						}
						
						
					}
				});
				
				// Fires on both checking and unchecking, and applies the preset either way. It
				// saves the preset's name and index, and saves band levels 0 to 7 under the
				// "preseti" keys only if "preseti0" is unset. restoreLevels then resets bands and
				// sliders from the saved slider values. On a tap, CompoundButton toggles before
				// calling the click listener, so this runs first; the click listener then
				// reapplies the preset and saves its levels as the slider values.
				presetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						try{
							CheckBox presetSelectCheck=(CheckBox)buttonView;
							int presetvalue = presetSelectCheck.getId();
							MediaPlayerService.equalizer.usePreset(((short)presetvalue));
							prefsEditor.putString("presetname", MediaPlayerService.equalizer.getPresetName((short) presetvalue));
							prefsEditor.putInt("presetvalue", presetvalue);
							if(prefs.getInt("preseti0", -1)==-1)
							{
							prefsEditor.putInt("preseti0", MediaPlayerService.equalizer.getBandLevel((short)0));
							prefsEditor.putInt("preseti1", MediaPlayerService.equalizer.getBandLevel((short)1));
							prefsEditor.putInt("preseti2", MediaPlayerService.equalizer.getBandLevel((short)2));
							prefsEditor.putInt("preseti3", MediaPlayerService.equalizer.getBandLevel((short)3));
							prefsEditor.putInt("preseti4", MediaPlayerService.equalizer.getBandLevel((short)4));
							prefsEditor.putInt("preseti5", MediaPlayerService.equalizer.getBandLevel((short)5));
							prefsEditor.putInt("preseti6", MediaPlayerService.equalizer.getBandLevel((short)6));
							prefsEditor.putInt("preseti7", MediaPlayerService.equalizer.getBandLevel((short)7));
							}
							prefsEditor.commit();
							restoreLevels();
						}catch(Exception e)
						{
							
						}
						
					}
				});
				presetRow.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
				layouts.add(presetRow);
				}
			for(int j=0;j<layouts.size();j++){
				presetList.addView(layouts.get(j));
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try{
			// Only the on/off checkbox turns the service equalizer on or off; other buttons are
			// ignored.
			if(buttonView==equalizerSwitch){
				MediaPlayerService.equalizer.setEnabled(isChecked);
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
		
	}


	// 1 while the preset panel is shown
	int presetPanelShown = 0;
	@Override
	public void onClick(View view) {
		if(view==presetButton)
		{
			
			// The panel opens only while a player exists. presetPanelShown records whether it is
			// open, for the back key.
			if(presetPanelShown==0){
				if(MediaPlayerService.mediaPlayer!=null)
				{presetPanel.setVisibility(View.VISIBLE);presetPanelShown=1;}
			
			}
			else{presetPanel.setVisibility(View.GONE);presetPanelShown=0;}
		}
	}

	/**
	 * Builds the screen in two guarded stages. The first wires preferences, the header, play/pause
	 * and click handlers, and returns on any exception. The second sets up the effects and stops
	 * at its first exception, skipping the steps after it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_equalizer);

		final LinearLayout bannerLayout=(LinearLayout)findViewById(R.id.LinearLayout4);
		final AdView adView = new AdView(this);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		adView.loadAd(adRequest);
		// The banner is added to the layout only once an ad has loaded, so no empty space is
		// reserved. Clearing first leaves one banner however often an ad loads.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerLayout.removeAllViews();
				bannerLayout.addView(adView);
			}
		});

		try{
			LinearLayout headerBar=(LinearLayout)findViewById(R.id.LinearLayout02);
			presetBar=(LinearLayout)findViewById(R.id.preset);
			// prefs and its editor are static and set here. Every listener and restoreLevels
			// depend on them.
			prefs = getSharedPreferences("mp3Player",MODE_PRIVATE);
			prefsEditor = prefs.edit();
			singleSeekbarLayout=(LinearLayout)findViewById(R.id.singleSeekbar);
			
			albumArt=(ImageView)findViewById(R.id.imageView7);
			playPauseButton=(ImageView)findViewById(R.id.status_bar_play);
			songTitle=(TextView)findViewById(R.id.textView1);
			closeButton=(Button)findViewById(R.id.imageView10);

			// screen view hit for analytics
			try{
			        com.google.android.gms.analytics.Tracker tracker = ((Analytics) getApplication()).getTracker(
							TrackerType.APP_TRACKER);
					tracker.setScreenName("EqualizerBass");

			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			}catch(Exception e){}
	        try{
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			}catch(Exception e){}
			// The header listener starts MusicPlayer from this stored context.
			instance=EqualizerBass.this;
			visualizerLayout=(LinearLayout)findViewById(R.id.vis_layout);

			playPauseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						if(MediaPlayerService.mediaPlayer!=null){
							// Toggles playback directly on the service's player and swaps the icon
							// to match; with no player nothing happens.
							if(MediaPlayerService.mediaPlayer.isPlaying())
							{
								MediaPlayerService.mediaPlayer.pause();
								playPauseButton.setImageResource(R.drawable.play);
							}
							else{
								MediaPlayerService.mediaPlayer.start();
								playPauseButton.setImageResource(R.drawable.pause);
							}
						}
					}catch(Exception e)
					{
						
					}
				}
			});

			// empty listeners consume the clicks on these views
			singleSeekbarLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			presetBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			presetPanel=(LinearLayout)findViewById(R.id.preset_panel);
			presetPanel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			headerBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(instance,MusicPlayer.class);
					startActivity(intent);
					
				}
			});
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes this activity and those below it in the task that share its affinity.
					finishAffinity();
					
				}
			});
		}catch(Exception e){
			return;
		}
		try{
			savedPreset = prefs.getInt("presetvalue", 0);
			equalizerSwitch = (CheckBox)findViewById(R.id.bass_boost_switch);
			equalizerSwitch.setOnCheckedChangeListener(this);
			presetButton = (Button)findViewById(R.id.preset_button);
			presetButton.setOnClickListener(this);
			bassSeekBar = (SeekBar)findViewById(R.id.seekBar2);
			virtualizerSeekBar = (SeekBar)findViewById(R.id.seekBar3);
			virtualizerSeekBar.setOnSeekBarChangeListener(this);
			bassSeekBar.setOnSeekBarChangeListener(this);
			bassLabel = (TextView)findViewById(R.id.TextView01);
			bandLayouts[0] = (LinearLayout)findViewById(R.id.frequency0);
			bandLayouts[1] = (LinearLayout)findViewById(R.id.frequency1);
			bandLayouts[2] = (LinearLayout)findViewById(R.id.frequency2);
			bandLayouts[3] = (LinearLayout)findViewById(R.id.frequency3);
			bandLayouts[4] = (LinearLayout)findViewById(R.id.frequency4);
			bandLayouts[5] = (LinearLayout)findViewById(R.id.frequency5);
			bandLayouts[6] = (LinearLayout)findViewById(R.id.frequency6);
			bandLayouts[7] = (LinearLayout)findViewById(R.id.frequency7);
			bandSeekBars[0] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical0);
			bandLabels[0] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency0);
			bandSeekBars[1] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical1);
			bandLabels[1] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency1);
			bandSeekBars[2] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical2);
			bandLabels[2] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency2);
			bandSeekBars[3] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical3);
			bandLabels[3] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency3);
			bandSeekBars[4] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical4);
			bandLabels[4] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency4);
			bandSeekBars[5] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical5);
			bandLabels[5] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency5);
			bandSeekBars[6] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical6);
			bandLabels[6] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency6);
			bandSeekBars[7] = (VerticalSeekbarView)findViewById(R.id.ads_sound_effect_seekBar_vertical7);
			bandLabels[7] = (TextView)findViewById(R.id.ads_sound_effect_textView_frequency7);
			// Copies the fifth band column's layout width and height into static fields of
			// VerticalSeekbarView.
			VerticalSeekbarView.savedWidth=bandLayouts[4].getLayoutParams().width;
			VerticalSeekbarView.savedHeight=bandLayouts[4].getLayoutParams().height;
			if(MediaPlayerService.equalizer != null)
			{
			// The service equalizer is switched on each time this screen is created.
			MediaPlayerService.equalizer.setEnabled(true);
			bandCount=MediaPlayerService.equalizer.getNumberOfBands();
			short[] bandLevelRange = MediaPlayerService.equalizer.getBandLevelRange();
			MediaPlayerService.equalizer.getNumberOfPresets();
			minLevel=bandLevelRange[0];
			maxLevel=bandLevelRange[1];
			for(short i = 0; i < bandCount && i < 8; i++)
			{
			int  centerFreq = MediaPlayerService.equalizer.getCenterFreq(i);
			bandSeekBars[i].setOnSeekBarChangeListener(this);
			 // getCenterFreq is in milliHertz. 60000 shows "60Hz", while 14000000 passes the limit
			 // and shows "14KHz". Integer division drops fractions, so 3600000 shows "3KHz".
			 if (centerFreq < 999999) {
				 bandLabels[i].setText((centerFreq / 1000) + "Hz");
				}else{
					bandLabels[i].setText((centerFreq / 1000000) + "KHz");
				}
			}
			}
			else{
				
				// Without a service equalizer, one is made on session 0 only to read the band
				// count, level range and centre frequencies for the labels. It is kept only in
				// this local variable.
				Equalizer equalizer=new Equalizer(0, 0);
				equalizer.setEnabled(true);
				bandCount=equalizer.getNumberOfBands();
				short[] bandLevelRange = equalizer.getBandLevelRange();
				equalizer.getNumberOfPresets();
				minLevel=bandLevelRange[0];
				maxLevel=bandLevelRange[1];
				for(short i = 0; i < bandCount && i < 8; i++)
				{
				int  centerFreq = equalizer.getCenterFreq(i);
				bandSeekBars[i].setOnSeekBarChangeListener(this);
				 if (centerFreq < 999999) {
					 bandLabels[i].setText((centerFreq / 1000) + "Hz");
					}else{
						bandLabels[i].setText((centerFreq / 1000000) + "KHz");
					}
				}
			}
			// Hides the unused slots; for example, five bands hide slots 5 to 7.
			for(int i=bandCount;i<8;i++){
				bandLayouts[i].setVisibility(View.GONE);
				bandSeekBars[i].setVisibility(View.GONE);
				bandLabels[i].setVisibility(View.GONE);
			}
				try{
			// Falls back to session 0 when there is no player or the effect cannot attach to its
			// session.
			bassBoost = new BassBoost(0, MediaPlayerService.mediaPlayer.getAudioSessionId());
		}catch(Exception e){bassBoost = new BassBoost(0, 0);}
			bassBoost.setEnabled(true);
		if(bassBoost == null)
		{
			bassSeekBar.setVisibility(View.GONE);
			bassLabel.setVisibility(View.GONE);
		}

		mVisualizerView=new WaveformView(this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int)(50 * getResources().getDisplayMetrics().density))));
		
		visualizerLayout.addView(mVisualizerView);
		// Needs the service player. Without one this throws, and the outer catch skips the
		// virtualizer, restoreLevels and loadPresets.
		mVisualizer=new Visualizer(MediaPlayerService.mediaPlayer.getAudioSessionId());
		// The capture size can only be changed while the visualizer is disabled, so it is turned
		// off first and turned back on once the listener is set.
		mVisualizer.setEnabled(false);
		if (mVisualizer != null) { 
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
				public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
						int samplingRate) {
					try{
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
							if(bytes!=null)
							{
							// Keeps every second byte, halving the points: a 1024-byte capture
							// gives 512 samples. Below Lollipop nothing is drawn.
							byte[] samples=new byte[bytes.length/2];
							for(int i=0;i<samples.length;i++)
							{
								samples[i]=bytes[i*2];
							}
								mVisualizerView.setVisualType(mVisualizerView.VIS_TYPE_WAVE);
								mVisualizerView.setWaveform(samples);
							}
							else{mVisualizerView.setWaveform(bytes);}
						}
					}
					catch(Exception e){
					}
				}
				public void onFftDataCapture(Visualizer visualizer, byte[] fft,
						int samplingRate) {
					try{
								if (fft == null) {
									return;
								}
								mVisualizerView.mFFTPoints=new float[fft.length];
								mVisualizerView.setWaveform(fft);
									
						
					}
					catch(Exception e){
						
					}
				}
			};

			// Asks for waveform data only, at half the fastest capture rate.
			mVisualizer.setDataCaptureListener(captureListener,
					Visualizer.getMaxCaptureRate() / 2, true, false);
		}
		mVisualizer.setEnabled(true);
		try{
			// Priority 1 on the player's session, or session 0 if that fails.
			virtualizer = new Virtualizer(1, MediaPlayerService.mediaPlayer.getAudioSessionId());
		}catch(Exception e)
		{
			virtualizer=new Virtualizer(0, 0);
		}
		virtualizer.setEnabled(true);
		// Runs last because both calls read bandCount, the level range, the bass boost and the
		// virtualizer set above.
		restoreLevels();
		loadPresets();
		}catch(Exception e){}catch(NoClassDefFoundError e)
		{
			
		}
	}

	/**
	 * Applies and saves a slider change. fromUser is not checked, so setProgress calls from
	 * restoreLevels and the preset listeners also pass through here and write the value back. Bass
	 * and virtualizer turn off at 0 and take progress directly as their strength.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try{
			if(seekBar==bassSeekBar){
				bassBoost.setEnabled(progress>0);
				bassBoost.setStrength((short) progress);
				prefsEditor.putInt("bass", progress);
				prefsEditor.commit();
			}
			else if(seekBar == virtualizerSeekBar)
			{
				virtualizer.setEnabled(progress>0);
				virtualizer.setStrength((short) progress);
				prefsEditor.putInt("virtual", progress);
				prefsEditor.commit();
			}
			else
			{
				if(MediaPlayerService.equalizer!=null){
				// Progress to level, the reverse of restoreLevels: for -1500 to 1500, progress 50
				// gives 0 and 100 gives 1500.
				int bandLevel = minLevel + (((maxLevel -minLevel) * progress) / 100);

				for(short band = 0; band < bandCount; band++)
				{
				 // Finds which band slider moved; a seekbar matching none of them changes nothing.
				 if(bandSeekBars[band]==seekBar) {
					 prefsEditor.putInt("slider"+band, bandLevel);
					 MediaPlayerService.equalizer.setBandLevel(band,(short)bandLevel);
					 prefsEditor.commit();
					 break;
				 }
				}
				}
			}
		}catch(Exception e)
		{
			
		}catch(NoClassDefFoundError e)
		{
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	/**
	 * Back first closes an open preset panel and goes no further; otherwise the default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(presetPanelShown==1)
			{presetPanel.setVisibility(View.GONE);presetPanelShown=0;}
			else{
			handled = super.onKeyDown(keyCode, event);}
		}
		else{
		handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The title and album id come from preferences written elsewhere, and the album id is
		// appended to the album-art content URI.
		songTitle.setText(prefs.getString("songsName", ""));
		try{
		 Uri artworkUri = Uri
			      .parse("content://media/external/audio/albumart");
		 Uri albumArtUri = ContentUris.withAppendedId(artworkUri, Integer.parseInt(prefs.getString("songsIcon","0")));
			   com.squareup.picasso.Picasso.with(EqualizerBass.this).load(albumArtUri).placeholder(R.drawable.album_artin).error(R.drawable.album_artin).into(albumArt);
		}catch(Exception e)
		{
			// A stored id that is not a number ends up here and shows the app icon instead.
			com.squareup.picasso.Picasso.with(EqualizerBass.this).load(R.drawable.icon_dark).placeholder(R.drawable.album_artin).error(R.drawable.album_artin).into(albumArt);
		}
		try{
		// Shows pause while playing and play otherwise, including when there is no player.
		if(MediaPlayerService.mediaPlayer!=null)
		{
			if(MediaPlayerService.mediaPlayer.isPlaying()){
			playPauseButton.setImageResource(R.drawable.pause);
			}
			else{
			playPauseButton.setImageResource(R.drawable.play);
			}
			
		}else{
			playPauseButton.setImageResource(R.drawable.play);
		}
		}catch(Exception e){
		
			playPauseButton.setImageResource(R.drawable.play);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reports the activity start and stop to analytics, ignoring any failure.
		try{
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);}catch(Exception e){}
	}
	@Override
	protected void onStop() {
		super.onStop();                                         
		try{
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);}catch(Exception e){}
	}
}
