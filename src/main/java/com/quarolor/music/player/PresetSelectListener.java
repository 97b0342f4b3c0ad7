/*
 * Handles a tap on a preset row whose checkbox is unchecked. When the row id matches
 * equalizer.savedPreset, it checks the checkbox found at child 1 of the first child of that row in
 * layout.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class PresetSelectListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;
  private final CheckBox checkBox;
  private final LinearLayout layout;

  PresetSelectListener(EqualizerBass equalizer, CheckBox checkBox, LinearLayout layout)
  {
    this.equalizer = equalizer;
    this.checkBox = checkBox;
    this.layout = layout;
  }

  public final void onClick(View v)
  {
    // A checked box, or a row other than the saved preset, leaves everything unchanged.
    if (!this.checkBox.isChecked())
    {
      if (v.getId() == equalizer.savedPreset)
      {
        LinearLayout presetRow = (LinearLayout)layout.getChildAt(equalizer.savedPreset);
        LinearLayout rowContent = (LinearLayout)presetRow.getChildAt(0);
        CheckBox presetCheckBox = (CheckBox)rowContent.getChildAt(1);
        equalizer.savedPreset = v.getId();
        presetCheckBox.setChecked(true);
      }
    }
  }
}
