/*
 * Stand-in for com.audio.ProgressListener, the progress callback of the cutter's audio library
 * (com.audio, not available). Written from its two implementations, ProgressUpdateListener and
 * TrimProgressCallback.
 */
package com.audio;

public interface ProgressListener {

    /**
     * Called while a file is read, with the fraction done (0..1).
     * Returning false stops the reading.
     */
    boolean onProgress(double fractionDone);
}
