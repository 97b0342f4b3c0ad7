/*
 * A self-rescheduling tick that sets the seek bar to the playback percentage and reposts itself
 * each second; for example, 30000 of 120000 ms gives 25.
 */
package com.quarolor.music.player;

final class ProgressUpdater implements Runnable {


	@Override
	public final void run() {
		try {

			long totalDuration = MediaPlayerService.mediaPlayer.getDuration();
			long currentDuration = MediaPlayerService.mediaPlayer.getCurrentPosition();
			int progress = (int) (currentDuration * 100 / totalDuration);
			MusicPlayer.progressSeekBar.setProgress(progress);

			// The repost happens only when the update succeeds; a zero duration throws on
			// division, and the ticks stop.
			MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
