/*
 * Progress listener that keeps no state and answers true for every fraction it is given.
 */
package com.quarolor.music.player;

import com.audio.ProgressListener;

final class TrimProgressCallback implements ProgressListener
{
    TrimProgressCallback(AudioTrimThread trimThread) {
    }

    @Override
    public
	boolean onProgress(double fraction) {
		return true;
	}
}
