/*
 * Keeps a single checked preset row and applies the chosen preset. layout holds one row per
 * preset, indexed by preset number, and each checkbox id equals that number. equalizer.savedPreset
 * is the chosen index. Checking a new box unchecks the previous one, applies the preset, saves its
 * index, name and band levels to preferences, and then refreshes the sliders.
 */
package com.quarolor.music.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PresetCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private EqualizerBass equalizer;
  private final LinearLayout layout;

  PresetCheckListener(EqualizerBass equalizer, LinearLayout layout)
  {
    this.equalizer = equalizer;
    this.layout = layout;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    try
    {
      // Checking the current preset again, as PresetSelectListener does, stops here.
      if (buttonView.getId() == equalizer.savedPreset)
        return;
      // In each row, child 0 holds a label layout at its own child 0 and the checkbox at child 1.
      LinearLayout savedRow = (LinearLayout)layout.getChildAt(equalizer.savedPreset);
      LinearLayout savedRowContent = (LinearLayout)savedRow.getChildAt(0);
      CheckBox savedCheckBox = (CheckBox)savedRowContent.getChildAt(1);
      // Unchecking fires this listener with isChecked false, which is ignored.
      savedCheckBox.setChecked(false);
      if (MediaPlayerService.equalizer != null)
      {
        MediaPlayerService.equalizer.usePreset((short)buttonView.getId());
        equalizer.savedPreset = buttonView.getId();
        EqualizerBass.prefsEditor.putInt("presetvalue", buttonView.getId());
        LinearLayout chosenRow = (LinearLayout)layout.getChildAt(buttonView.getId());
        LinearLayout chosenRowContent = (LinearLayout)chosenRow.getChildAt(0);
        LinearLayout labelLayout = (LinearLayout)chosenRowContent.getChildAt(0);
        TextView presetLabel = (TextView)labelLayout.getChildAt(0);
        EqualizerBass.prefsEditor.putString("presetname", presetLabel.getText().toString());
        // Levels are saved under slider0, slider1 and so on; with five bands, keys slider0 to
        // slider4 hold millibel levels.
        for (int i = 0; i < equalizer.bandCount; i++)
        {
          if (MediaPlayerService.equalizer != null)
          {
            short level = MediaPlayerService.equalizer.getBandLevel((short)i);
            EqualizerBass.prefsEditor.putInt("slider" + i, level);
          }
        }
        EqualizerBass.prefsEditor.commit();
      }
      // This runs even when no equalizer exists, after the old box has been unchecked.
      equalizer.restoreLevels();
      return;
    }
    catch (NoClassDefFoundError e)
    {
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
