/*
 * SeekBar drawn and measured on its side so it runs bottom to top. onMeasure and onSizeChanged
 * pass width and height swapped to the base class, onDraw rotates the canvas to match, and
 * onTouchEvent maps the touch's y position to progress itself instead of using the base horizontal
 * handling.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekbarView extends SeekBar {
	static int savedWidth;
	static int savedHeight;
	public VerticalSeekbarView(Context context) {
		super(context);
	}

	public VerticalSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing h and w swapped makes the base class lay its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	public void refreshLayout() {
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	protected void onDraw(Canvas canvas) {
		// Rotating by -90 degrees and shifting by the height puts the drawing origin at the bottom
		// left, so the base drawing lands upright along the tall side.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);

		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base measured with swapped specs, so its result is swapped back to fit the real
		// orientation.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int progress;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// Any touch-down stores "Preset" as presetname through EqualizerBass's shared
				// editor; a failure such as an unset editor is ignored and the touch still counts.
				EqualizerBass.prefsEditor.putString("presetname", "Preset");
				EqualizerBass.prefsEditor.commit();
			} catch (Exception e) {
			}

			break;
		case MotionEvent.ACTION_UP:
			// Top edge gives max and bottom gives 0: with max 100, height 400 and y 100, progress
			// is 100 - 25 = 75. A y outside the view yields a value past the range, which
			// setProgress clamps.
			progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(progress);
			// Re-runs the swapped size pass with the current size, as refreshLayout does, after
			// the progress changes.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			
			break;
		case MotionEvent.ACTION_MOVE:

			progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(progress);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Returns true for every action while enabled, so this view keeps the rest of the gesture.
		return true;
	}


}
