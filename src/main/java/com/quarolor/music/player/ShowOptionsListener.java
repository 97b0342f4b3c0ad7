package com.quarolor.music.player;

import android.view.View;

final class ShowOptionsListener implements View.OnClickListener
{
  private After_Save_Edit_Song_Dialog dialog;

  ShowOptionsListener(After_Save_Edit_Song_Dialog paramAfter_Save_Edit_Song_Dialog)
  {
    this.dialog = paramAfter_Save_Edit_Song_Dialog;
  }

  public final void onClick(View paramView)
  {
    // 0 is View.VISIBLE; nothing here hides the panel again.
    this.dialog.optionsLayout.setVisibility(0);
  }
}
