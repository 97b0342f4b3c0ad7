/*
 * Closes the album-delete confirmation dialog when its cancel button is pressed, ignoring any
 * error from dismissing it.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelDialogListener6 implements DialogInterface.OnClickListener
{
  CancelDialogListener6(AlbumMenuListener albumMenuListener)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
