/*
 * Dismisses the dialog whose button it is attached to, swallowing any exception; the owner
 * argument is not kept.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelClickListener4 implements DialogInterface.OnClickListener
{

	CancelClickListener4(SongMenuClickListener2 owner) {

	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try{
		dialog.dismiss();
		}catch(Exception e){
		}
	}

}
