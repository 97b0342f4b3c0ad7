/*
 * Shows the dialog's options layout when the attached view is clicked; nothing here hides it
 * again.
 */
package com.quarolor.music.player;

import android.view.View;

final class ShowOptionsListener implements View.OnClickListener
{
  private After_Save_Edit_Song_Dialog dialog;

  ShowOptionsListener(After_Save_Edit_Song_Dialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    this.dialog.optionsLayout.setVisibility(View.VISIBLE);
  }
}
