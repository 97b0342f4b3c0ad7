package com.quarolor.music.player;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Row click handler for a preset: it re-checks the saved preset's box when that row is clicked
 * while unchecked.
 */
final class PresetSelectListener
  implements View.OnClickListener
{
  private EqualizerBass equalizer;
  private final CheckBox checkBox;
  private final LinearLayout layout;

  PresetSelectListener(EqualizerBass paramEqualizerBass, CheckBox paramCheckBox, LinearLayout paramLinearLayout)
  {
    this.equalizer = paramEqualizerBass;
    this.checkBox = paramCheckBox;
    this.layout = paramLinearLayout;
  }

  public final void onClick(View paramView)
  {
    if (!this.checkBox.isChecked())
    {
      // Only a click on the saved preset's row acts; the other rows change only through their
      // checkboxes.
      if (paramView.getId() == equalizer.savedPreset)
      {
        LinearLayout localLinearLayout1 = (LinearLayout)layout.getChildAt(equalizer.savedPreset);
        LinearLayout localLinearLayout2 = (LinearLayout)localLinearLayout1.getChildAt(0);
        CheckBox localCheckBox = (CheckBox)localLinearLayout2.getChildAt(1);
        equalizer.savedPreset = paramView.getId();
        localCheckBox.setChecked(true);
      }
    }
  }
}
