/*
 * Forwards only the XML constructor to SeekBar, so the class can be named in layouts while its
 * drawing and behaviour stay those of a plain SeekBar.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's progress bar: song position in percent, which the user can drag to seek.
 */
public class CircularSeekBar extends SeekBar {

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
