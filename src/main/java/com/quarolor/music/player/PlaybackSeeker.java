/*
 * Seeks the playing track to the seek bar's position, read as a percentage of the duration.
 */
package com.quarolor.music.player;

public class PlaybackSeeker {



	
	PlaybackSeeker(MusicPlayer classInstance)
	{
		
	}
	
	
	public void seekToBarPosition(CircularSeekBar seekBar)
	{
		try	{
			MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
			if(MediaPlayerService.mediaPlayer!=null && MediaPlayerService.mediaPlayer.isPlaying() )	{
			// Example: progress 25 on a 200000 ms track gives seekto 50000.
			int seekto=(int) (((double)	seekBar.getProgress()/(double)100)*MediaPlayerService.mediaPlayer.getDuration());
	         MediaPlayerService.mediaPlayer.seekTo(seekto);
 			MusicPlayer.   handler.postDelayed(MusicPlayer.progressUpdater, 0);

			}
			 
	}catch (Exception e) {
	}
		
		
	}


   	
	
	
}
