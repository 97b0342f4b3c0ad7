/*
 * Carries out the scan ConfirmClickListener2 starts. On connecting it asks the dialog's scanner to
 * scan the RingMusicPlayer folder on external storage, and when that exact path finishes it logs
 * the URI and disconnects. Completions for any other path leave the connection open.
 */
package com.quarolor.music.player;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

final class RingtoneScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{	
    private ConfirmClickListener2 listener;
    
    RingtoneScanClient(ConfirmClickListener2 confirmclicklistener)
    {
        listener = confirmclicklistener;
    }
	
	public final void onMediaScannerConnected()
	{
		listener.dialog.scanner.scanFile(Environment.getExternalStorageDirectory() + "/RingMusicPlayer", null);
	}

	public final void onScanCompleted(String path, Uri uri)
	{
		if(path.equals(Environment.getExternalStorageDirectory() + "/RingMusicPlayer"))
		{
			Log.i("Scan Status", "Completed");
			Log.i("uri: ", String.valueOf(uri));
			listener.dialog.scanner.disconnect();
		}
	}
}
