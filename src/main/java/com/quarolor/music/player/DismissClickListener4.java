/*
 * Closes the dialog passed to its constructor when the view it is attached to is clicked.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener4 implements View.OnClickListener
{
  private final Dialog dialog;

  DismissClickListener4(SongMenuClickListener2 owner, Dialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
