package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.audio.AudioData;

/**
 * Draws a smoothed, zoomable waveform of an AudioData track with a selection range, a cursor,
 * gridlines and time stamps. Touches the gesture detector does not consume are passed to the seek
 * listener.
 */
public class Wave extends View {

    /**
     * Member variables
     */
    private int levelCount;
    private int[] pointCounts;
    private double[][] levelData;
    private int[] pixelHeights;
    private int zoomLevel;
    private double[] zoomScales;
    private int scrollOffset;
    private int selectionStart;
    private int selectionEnd;
    private int cursorPosition;
    private int sampleRate;
    private int frameSize;
    private Paint gridPaint;
    private Paint playedPaint;
    private Paint unplayedPaint;
    private Paint clipPaint;
    private Paint markerPaint;
    private Paint cursorPaint;
    private Paint textPaint;
    private AudioData audioData;
    private GestureDetector gestureDetector;
    private boolean loaded;
    private float textScale;
    WaveControl seekListener;

    /**
     * Standard constructor
     */
    public Wave(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Set everything up to instance constants
        setFocusable(false);
        try {
            // Allocate paint objects
            gridPaint = new Paint();
            gridPaint.setAntiAlias(false);
            gridPaint.setColor(getResources().getColor(R.drawable.wave_grid));
            playedPaint = new Paint();
            playedPaint.setAntiAlias(false);
            playedPaint.setColor(getResources().getColor(R.drawable.wave_played));
            unplayedPaint = new Paint();
            unplayedPaint.setAntiAlias(false);
            unplayedPaint.setColor(getResources().getColor(R.drawable.wave_unplayed));
			clipPaint = new Paint();
			clipPaint.setAntiAlias(false);
			clipPaint.setColor(getResources().getColor(R.drawable.wave_clip));
			markerPaint = new Paint();
			markerPaint.setAntiAlias(true);
			markerPaint.setStrokeWidth(1.5f);
			markerPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0.0f));
			markerPaint.setColor(getResources().getColor(R.drawable.wave_marker));
			cursorPaint = new Paint();
			cursorPaint.setAntiAlias(false);
			cursorPaint.setColor(getResources().getColor(R.drawable.wave_cursor));
			textPaint = new Paint();
            textPaint.setTextSize(12);
            textPaint.setAntiAlias(true);
            textPaint.setColor(getResources().getColor(R.drawable.wave_text));
            textPaint.setShadowLayer(2, 1, 1, getResources().getColor(R.drawable.wave_text_shadow));

            // Allocate gesture detector
			gestureDetector = new GestureDetector(context, new WaveGestureListener(this));

			// Set everything else defaults
			audioData = null;
			pointCounts = null;
			levelData = null;
			pixelHeights = null;
			scrollOffset = 0;
			// -1 means no cursor, because drawn column indices are never negative.
			cursorPosition = -1;
			selectionStart = 0;
			selectionEnd = 0;
			textScale = 1.0f;

			// Set the loaded flag false
			loaded = false;
        } catch (Exception e) {
        } catch (OutOfMemoryError oome) {
        }
    }

    /**
     * Draws a vertical line
     * @param canvas The canvas to draw the line on
     * @param x The x coordinate
     * @param y1 The start y coordinate
     * @param y2 The end y coordinate
     * @param paint The paint to use
     */
    private static void drawVerticalLine(Canvas canvas, int x, int y1, int y2, Paint paint) {
        canvas.drawLine(x, y1, x, y2, paint);
    }

     // Converts from a time to unzoomed pixel
    public final int baseTimeToPixel(double time) {
        int pixel = 0;
        try {
            // Pixels at zoom scale 1, one pixel per frame; adding 0.5 rounds non-negative values
            // to the nearest pixel. For example, 1 s at 44100 Hz with 1152 samples per frame gives
            // 38.28 + 0.5, which becomes 38.
            pixel = (int)(1.0 * time * sampleRate / frameSize + 0.5);
        } catch (Exception e) { }
        return pixel;
    }

     // Sets the text scale
    public final void setTextScale(float newTextScale) {
        try {
            // Clearing the cached heights makes onDraw rebuild them at the new size.
            pixelHeights = null; // force a redraw
            textScale = newTextScale;
            textPaint.setTextSize((int)(12 * newTextScale));
            invalidate();
        } catch(Exception e) { }
    }

     // Sets the zoom level
    public final void setZoomLevel(int newZoomLevel) {
        while (zoomLevel > newZoomLevel) zoomIn();
        while (zoomLevel < newZoomLevel) zoomOut();
    }

     // Sets the selection range
    public final void setSelection(int start, int end, int offset) {
        try {
            // Values are pixel positions at the current zoom level and are stored as given,
            // without rescaling.
            selectionStart = start;
            selectionEnd = end;
            scrollOffset = offset;
        } catch(Exception e) { }
    }

     // Sets the audio data
    public final void setAudioData(AudioData data) {
        try {
            // Set up constants
            audioData = data;
            // These are set before gain processing, so the time and pixel conversions work even if
            // the processing below fails.
            sampleRate = audioData.getSampleRate();
            frameSize = audioData.getSamplesPerFrame();

            try {
                // Get audio information from the data
                int originalLength = audioData.getNumFrames();
                int[] originalData = audioData.getFrameGains();

                // Smooth the data
                double[] smoothedData = new double[originalLength];
                // Three-point moving average. The two end frames average only two values, and one
                // or two frames are copied as they are. For example, gains 3, 6, 9 become 4.5, 6,
                // 7.5.
                if (originalLength == 1)
                    smoothedData[0] = originalData[0];
                else if (originalLength == 2) {
                    smoothedData[0] = originalData[0];
                    smoothedData[1] = originalData[1];
                } else if (originalLength > 2) {
                    smoothedData[0] = (double)originalData[0] / 2.0 + (double)originalData[1] / 2.0;
                    for (int i = 1; i < originalLength - 1; ++i)
                        smoothedData[i] = (double)originalData[i - 1] / 3.0 +
                                (double)originalData[i] / 3.0 +
                                (double)originalData[i + 1] / 3.0;
                    smoothedData[originalLength - 1] = (double)originalData[originalLength - 2] / 2.0 +
                            (double)originalData[originalLength - 1] / 2.0;
                }

                // Find and zoom data to maximum
                double gain, max = 1.0;
                for (int i = 0; i < originalLength; ++i) {
                    if (smoothedData[i] > max)
                        max = smoothedData[i];
                }
                if (max > 255.0)
                    gain = 255.0 / max;
                else
                    gain = 1.0;

                // Calculate histogram of 256 bins of height data
                double minHeight = 0.0;
                double maxHeight = 0.0;
                int[] histogramData = new int[256];
                for (int i = 0; i < originalLength; ++i) {
                    // Clamped to 0..255 so the value can index the 256-bin histogram.
                    int smoothedNum = (int)(smoothedData[i] * gain);
                    if (smoothedNum < 0)
                        smoothedNum = 0;
                    if (smoothedNum > 255)
                        smoothedNum = 255;
                    if (smoothedNum > maxHeight)
                        maxHeight = smoothedNum;
                    ++histogramData[smoothedNum];
                }

                // Find the 1/20th and 99/100th of the histogram
                int i = 0;
                // minHeight stops at the first bin past the quietest 1/20 of the frames. For
                // example, with 1000 frames it walks bins until 50 frames are counted. With fewer
                // than 20 frames the limit is 0, so minHeight stays 0.
                while (minHeight < 255.0 && i < originalLength / 20) {
                    i += histogramData[(int)minHeight];
                    ++minHeight;
                }
                i = 0;
                // maxHeight walks down from the peak past the loudest 1/100 of the frames and
                // never drops below 2. Fewer than 100 frames leaves it at the peak.
                while (maxHeight > 2 && i < originalLength / 100) {
                    i += histogramData[(int) Math.floor(maxHeight)];
                    --maxHeight;
                }

                // Smooth and copy the data
                double scaledHeight = 0;
                double range = maxHeight - minHeight;
                double[] scaledData = new double[originalLength];
                for (i = 0; i < originalLength; ++i) {
                    scaledHeight = (smoothedData[i] * gain - minHeight) / range;
                    if (scaledHeight < 0)
                        scaledHeight = 0;
                    if (scaledHeight > 1)
                        scaledHeight = 1;
                    // Squaring keeps 0 and 1 fixed and lowers values in between, for example 0.5
                    // becomes 0.25.
                    scaledData[i] = scaledHeight * scaledHeight; // push it up
                }

                // Determine level count - 5 zoom levels, level 0, most zoomed in, and 4, most zoomed out
                levelCount = 5;

                // Allocate storage for arrays
                pointCounts = new int[levelCount];
                zoomScales = new double[levelCount];
                levelData = new double[levelCount][];
                
                // Do zoom level 0
                pointCounts[0] = originalLength << 1;
                zoomScales[0] = 2.0;
                levelData[0] = new double[pointCounts[0]];
                if (originalLength > 0) {
                    levelData[0][0] = 0.5 * scaledData[0];
                    levelData[0][1] = 1.0 * scaledData[0];
                }
                for (i = 1; i < originalLength; i++) {
                    levelData[0][2 * i] = 0.5 * (scaledData[i - 1] + scaledData[i]);
                    levelData[0][2 * i + 1] = scaledData[i];
                }

                // Do zoom level 1
                pointCounts[1] = originalLength;
                levelData[1] = new double[pointCounts[1]];
                zoomScales[1] = 1.0;
                for (i = 0; i < pointCounts[1]; i++)
                    levelData[1][i] = scaledData[i];

                // Do zoom levels 2 through 4
                for (int zoom = 2; zoom < 5; zoom++) {
                    // Each level averages pairs from the level above, which halves the point count
                    // and the scale. An odd last point is dropped, for example 1001 points become
                    // 500, then 250, then 125, at scales 0.5, 0.25, 0.125.
                    pointCounts[zoom] = pointCounts[zoom - 1] / 2;
                    levelData[zoom] = new double[pointCounts[zoom]];
                    zoomScales[zoom] = zoomScales[zoom - 1] / 2;
                    for (i = 0; i < pointCounts[zoom]; i++)
                        levelData[zoom][i] = 0.5 * (
                                levelData[zoom - 1][i * 2] +
                                        levelData[zoom - 1][i * 2 + 1]);
                }

                // Set the default zoom level depending on the length
                if (originalLength > 5000)
                    zoomLevel = 3;
                else if (originalLength > 1000)
                    zoomLevel = 2;
                else if (originalLength > 300)
                    zoomLevel = 1;
                else zoomLevel = 0;

                // Set the loaded flag
                loaded = true;
            }

            // Catch any uncaught exceptions; out of memory errors end the call
            catch (Exception e) {
            }
            try {
                // The new level data must be turned into pixel heights on the next draw.
                pixelHeights = null; // force a redraw
            }

            // Catch any uncaught out of memory errors
            catch (Exception e) {
            } catch (OutOfMemoryError oome) {
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError oome) {
        }
    }

     // Sets the `seek to seconds` listener
    public final void setSeekListener(WaveControl listener) {
        seekListener = listener;
    }

     // Returns if we loaded a sound file
    public final boolean isLoaded() {
        return loaded;
    }

     // Converts from pixels to seconds with respect to the current zoom level
    public final double pixelToTime(int pixel) {
        double seconds = 0;
        try {
            double frames = (double) pixel * frameSize;
            // seconds = pixel * frameSize / (scale * sampleRate). For example, at level 1 with
            // 1152 samples per frame and 44100 Hz, one pixel is about 0.026 s.
            seconds = frames / (zoomScales[zoomLevel] * sampleRate);
        } catch (Exception e) { }
        return seconds;
    }

     // Returns the current zoom level
    public final int getZoomLevel() {
        return zoomLevel;
    }

     // Converts from seconds to pixels with respect ot the current zoom level
    public final int timeToPixel(double seconds) {
        int pixel = 0;
        try {
            double scaledFrames = zoomScales[zoomLevel] * seconds;
            // The inverse of pixelToTime, rounded to the nearest pixel.
            pixel = (int)(scaledFrames * sampleRate / frameSize+0.5);
        } catch (Exception e) { }
        return pixel;
    }

     // Converts from milliseconds to pixels with respect to the current zoom level
    public final int msToPixel(int ms) {
        int pixel = 0;
        try {
            double frames = (double) ms * sampleRate;
            double scaledFrames = zoomScales[zoomLevel] * frames;
            // The same as timeToPixel with milliseconds: pixel = ms * sampleRate * scale / (1000 *
            // frameSize).
            pixel = (int)(scaledFrames / (1000.0 * frameSize) + 0.5);
        } catch (Exception e) { }
        return pixel;
    }

     // Returns true if we can zoom in
    public final boolean canZoomIn() {
        return zoomLevel > 0;
    }

     // Converts from pixels to milliseconds with respect to the current zoom level
    public final int pixelToMs(int pixel) {
        int ms = 0;
        try {
            double scale = zoomScales[zoomLevel];
			// The inverse of msToPixel, rounded to the nearest millisecond.
			ms = (int)(pixel * (1000.0 * frameSize) / (scale * sampleRate) + 0.5);
        } catch (Exception e) { }
        return ms;
    }

    // Zooms in
    public final void zoomIn() {
        try {
            if (canZoomIn()) {
                zoomLevel--;
                // One level in doubles the pixels per frame, so pixel positions double.
                selectionStart <<= 1;
                selectionEnd <<= 1;
                pixelHeights = null; // force a redraw
                // Shift binds looser than +, so the view centre doubles and stays centred. For
                // example, offset 100 and width 400 gives (100 + 200) * 2 - 200 = 400.
                scrollOffset = (scrollOffset + getMeasuredWidth() / 2 << 1) - getMeasuredWidth() / 2;
                if (scrollOffset < 0)
                    scrollOffset = 0;
                invalidate();
            }
        } catch (Exception e) { }
    }

     // Sets the cursor's position
    public final void setCursorPosition(int pixel) {
        cursorPosition = pixel;
    }

     // Returns true if we can zoom out
    public final boolean canZoomOut() {
        return zoomLevel < levelCount - 1;
    }

     // Returns the selection start
    public final int getSelectionStart() {
        return selectionStart;
    }

     // Returns the selection end
    public final int getSelectionEnd() {
        return selectionEnd;
    }

      // Zooms out
    public final void zoomOut() {
        try {
            if (canZoomOut()) {
                zoomLevel++;
                // Integer halving rounds down, so zooming out and back in can move an odd position
                // by one pixel.
                selectionStart /= 2;
                selectionEnd /= 2;
                // Keeps the view centre fixed. For example, offset 100 and width 400 gives 300 / 2
                // - 200 = -50, which is clamped to 0.
                scrollOffset = (scrollOffset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2;
                if (scrollOffset < 0)
                    scrollOffset = 0;
                pixelHeights = null; // force a redraw
                invalidate();
            }
        } catch (Exception e) {
        }
    }

     // Returns the current data point count
    public final int getPointCount() {
        int count = 0;
        try {
            count = pointCounts[zoomLevel];
        } catch (Exception e) { }
        return count;
    }

     // Returns the current scroll offset
    public final int getScrollOffset() {
        return scrollOffset;
    }

    // Renders the waveform.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (audioData != null) {

            // Calculate the data points at the current zoom
            if (pixelHeights == null) {
                try {
                    int halfHeight = (getMeasuredHeight() / 2) - 1;
                    pixelHeights = new int[pointCounts[zoomLevel]];
                    for (int i = 0; i < pointCounts[zoomLevel]; i++)
                        pixelHeights[i] = (int)(levelData[zoomLevel][i] * halfHeight);
                }

                // Catch any uncaught out of memory errors
                catch(Exception e) {
                } catch(OutOfMemoryError oome) {
                }
            }

            try {
                // Get some constants for the onDraw
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                // Columns that have data, capped at the view width.
                int visibleHeights = pixelHeights.length - scrollOffset;
                int offset = scrollOffset;
                int halfHeight = height / 2;
                if (width < visibleHeights)
                    visibleHeights = width;

                // Draw gridlines if not at millisecond resolution
                double timePerPixel = pixelToTime(1);
                boolean drawEveryFiveSeconds = false;
                if (timePerPixel > 0.02) drawEveryFiveSeconds = true;
                double gridTime = timePerPixel * scrollOffset;
                int lastTime = (int) gridTime;
                int x = 0;
                while (x < visibleHeights) {
                    x++;
                    gridTime += timePerPixel;
                    int time = (int) gridTime;
                    if (time != lastTime) {
                        if (!drawEveryFiveSeconds || time % 5 == 0)
                            canvas.drawLine(x, 0, x, height, gridPaint);
                        lastTime = time;
                    }
                }

                // Draw the wave form
                Paint paint;
                // Columns outside the selection first get the clip background, then the unplayed
                // bar.
                for (int i = 0; i < visibleHeights; i++) {
                    if (i + offset >= selectionStart &&
                            i + offset < selectionEnd)
                        paint = playedPaint;
                    else {
                        paint = unplayedPaint;
                        drawVerticalLine(canvas, i, 0, height, clipPaint);
                    }
                    // The bar is symmetric about the middle; the +1 still draws one pixel when the
                    // height is 0.
                    drawVerticalLine(canvas, i, halfHeight - pixelHeights[i + offset],
                            halfHeight + 1 + pixelHeights[i + offset], paint);

                    // If we are on the cursor position, draw it
                    if (i + offset == cursorPosition)
                        canvas.drawLine(i, 0, i, height, cursorPaint);
                }

                // Clip
                for (int i = visibleHeights; i < width; i++)
                    drawVerticalLine(canvas, i, 0, height, clipPaint);

                // Add markers
                canvas.drawLine(0.5f + (selectionStart - scrollOffset), 30,
                        0.5f + (selectionStart - scrollOffset), height, markerPaint);
                canvas.drawLine(0.5f + (selectionEnd - scrollOffset), 0,
                        0.5f + (selectionEnd - scrollOffset), height - 30, markerPaint);

                // Add timestamps
                double interval = 1;
                if (1 / timePerPixel < 50) interval = 5;
                if (interval / timePerPixel < 50) interval = 15;
                double time = timePerPixel * scrollOffset;
                int lastTimeMarker = (int) (time / interval);
                for (int i = 0; i < visibleHeights; i++) {
                    time += timePerPixel;
                    int seconds = (int)time;
                    int timeMarker = (int) (time / interval);
                    if (lastTimeMarker != timeMarker) {
                        // Formats m:ss, for example 75 s gives "1:15" and 65 s gives "1:05".
                        String min = seconds / 60 + ":";
                        String sec;
                        if (seconds % 60 < 10)
                            sec = "0" + (seconds % 60);
                        else
                            sec = "" + (seconds % 60);
                        String timeStamp = min + sec;
                        // The label is centred on the column.
                        canvas.drawText(timeStamp, i + 1 - 0.5f * textPaint.measureText(timeStamp),
                                (int)(12 * textScale), textPaint);
                        lastTimeMarker = timeMarker;
                    }
                }

                // Notify the listener
                if (seekListener != null)
                    seekListener.onWaveDrawn();
            }

            // Catch any uncaught out of memory errors
            catch (Exception e) {
            } catch (OutOfMemoryError oome) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down seeks, move updates the position and up resumes. Returning true keeps the rest of
        // the gesture's events coming to this view.
        if (!gestureDetector.onTouchEvent(ev)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    seekListener.onWaveTouchStart(ev.getX());
                    break;

                case MotionEvent.ACTION_MOVE:
                    seekListener.onWaveTouchMove(ev.getX());
                    break;

                case MotionEvent.ACTION_UP:
                    seekListener.onWaveTouchEnd();                
            }
        }
        return true;
    }
}
