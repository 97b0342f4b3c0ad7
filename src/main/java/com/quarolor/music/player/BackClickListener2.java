package com.quarolor.music.player;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener
{
  private SelectFolderDialog dialog;

  BackClickListener2(SelectFolderDialog paramSelectFolderDialog)
  {
    this.dialog = paramSelectFolderDialog;
  }

  public final void onClick(View paramView)
  {
    // The same as ShowOptionsListener of After_Save_Edit_Song_Dialog: 0 is View.VISIBLE.
    this.dialog.rootLayout.setVisibility(0);
  }
}
