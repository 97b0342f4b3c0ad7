/*
 * Applies one sound URI as the default alarm, notification and/or ringtone, following the three
 * check boxes of the dialog, then shows a confirmation toast.
 */
package com.quarolor.music.player;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class SetRingtoneListener implements View.OnClickListener
{
  private After_Save_Edit_Song_Dialog dialog;
  private final Uri uri;

  SetRingtoneListener(After_Save_Edit_Song_Dialog dialog, Uri uri)
  {
    this.dialog = dialog;
    this.uri = uri;
  }

  public final void onClick(View v)
  {
    if (this.dialog.alarmCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_ALARM, this.uri);
    if (this.dialog.notificationCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_NOTIFICATION, this.uri);
    if (this.dialog.ringtoneCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_RINGTONE, this.uri);
    // The toast appears even when no box is checked and nothing was set.
    Toast.makeText(this.dialog.getApplicationContext(), this.dialog.getResources().getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
  }
}
