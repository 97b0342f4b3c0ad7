/*
 * Writes the uri given at construction into every system default whose box is checked in the
 * folder dialog. It then always shows the ringtone-set toast, even when no box was checked and
 * nothing changed.
 */
package com.quarolor.music.player;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Sets the song as the system default for each checked type, as SetRingtoneListener does for
 * After_Save_Edit_Song_Dialog.
 */
final class PlayClickListener2 implements View.OnClickListener
{
  private SelectFolderDialog dialog;
  /**
   * Final: the uri to set is fixed when the listener is made, whatever the dialog shows later.
   */
  private final Uri uri;

  PlayClickListener2(SelectFolderDialog dialog, Uri uri)
  {
    this.dialog = dialog;
    this.uri = uri;
  }

  public final void onClick(View v)
  {
    // RingtoneManager types: 4 is alarm, 2 notification, 1 ringtone (checkBox3, checkBox2,
    // checkBox1).
    if (this.dialog.alarmCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_ALARM, this.uri);
    // Each check is separate, so ticking several boxes sets the same uri for several types;
    // unchecked types keep their current default.
    if (this.dialog.notificationCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_NOTIFICATION, this.uri);
    if (this.dialog.ringtoneCheckBox.isChecked())
      RingtoneManager.setActualDefaultRingtoneUri(this.dialog, RingtoneManager.TYPE_RINGTONE, this.uri);
    Toast.makeText(this.dialog.getApplicationContext(), this.dialog.getResources().getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
  }
}
