/*
 * Dismisses the dialog passed to its constructor each time the clicked view is tapped; nothing
 * else changes.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener4
  implements View.OnClickListener
{
  private final Dialog dialog;

  DismissDialogListener4(SongMenu menu, Dialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
