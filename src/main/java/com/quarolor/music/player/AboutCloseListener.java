/*
 * Closes the AboutPage activity it was given each time the clicked view is tapped.
 */
package com.quarolor.music.player;

import android.view.View;

final class AboutCloseListener
  implements View.OnClickListener
{
  private AboutPage page;

  AboutCloseListener(AboutPage page)
  {
    this.page = page;
  }

  public final void onClick(View v)
  {
    this.page.finish();
  }
}
