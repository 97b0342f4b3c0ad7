package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

final class WaveformView extends View {
	  /** Used to draw a line of the waveform. */
	  private Paint paint;

	  /** Last waveform received. */
	  private byte[] waveform = null;

	  /** The bounds of the waveform this time onDraw was called. */
	  private Rect bounds = new Rect();

	  /** Points of the waveform being displayed. */
	  private float[] points;

	  /** Buffer for FFT data; kept apart from the waveform points and not drawn. */
	  float[] mFFTPoints;

	  /** The waveform, the only visual type this view draws. */
	  static final int VIS_TYPE_WAVE = 0;

	  public WaveformView(Context context) {
	    super(context);

	    paint = new Paint();
	    paint.setStrokeWidth(2f);
	    paint.setAntiAlias(true);
	    paint.setColor(Color.parseColor("#23b5eb"));
	  }

	  /** 
	   * Stores a new waveform and redraws the view.
	   * 
	   * @param bytes the waveform samples
	   */
	  public void setWaveform(byte[] bytes) {
	    waveform = bytes;
	    invalidate();
	  }

	  /** Selects what is drawn; the waveform is the only type, so nothing changes. */
	  public void setVisualType(int type) {
	  }

	  @Override
	  protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);

	    // Nothing to draw until a waveform has been received
	    if (waveform != null) {
	      // Make room for four coordinates per sample
	      if (points == null || points.length < waveform.length * 4) {
	        // The array only grows, so a shorter waveform reuses the larger one.
	        points = new float[waveform.length * 4];
	      }

	      bounds.set(0, 0, getWidth(), getHeight());

	      final int vheight = bounds.height() / 2;

	      // Turn each pair of neighbouring samples into a line scaled to the view (integer arithmetic)
	      for (int i = 0; i < waveform.length - 1; i++) {
	        // x spans the full width, e.g. width 1000 with 11 samples puts points 100 px apart.
	        points[i * 4] = bounds.width() * i / (waveform.length - 1);
	        // Adding 128 and narrowing to byte treats samples as unsigned with 128 on the centre
	        // line; with vheight 100, sample -128 maps to y 100, 0 to y 0, -1 to y 199.
	        points[i * 4 + 1] = vheight + (byte) (waveform[i] + 128) * vheight / 128;
	        points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
	        points[i * 4 + 3] = vheight + (byte) (waveform[i + 1] + 128) * vheight / 128;
	      }
	      
	      // Draw the waveform lines: only this waveform's segments, not what a longer one left
	      canvas.drawLines(points, 0, (waveform.length - 1) * 4, paint);
	    }
	  }
	}
