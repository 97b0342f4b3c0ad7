/*
 * Click handler that makes the SelectFolderDialog's rootLayout visible again; it hides nothing and
 * has no other effect.
 */
package com.quarolor.music.player;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener
{
  private SelectFolderDialog dialog;

  BackClickListener2(SelectFolderDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    // The same as ShowOptionsListener of After_Save_Edit_Song_Dialog.
    this.dialog.rootLayout.setVisibility(View.VISIBLE);
  }
}
