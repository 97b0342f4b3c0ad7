package com.quarolor.music.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes the preset checkboxes behave as a single choice, then applies and saves the chosen preset.
 */
final class PresetCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private EqualizerBass equalizer;
  private final LinearLayout layout;

  PresetCheckListener(EqualizerBass paramEqualizerBass, LinearLayout paramLinearLayout)
  {
    this.equalizer = paramEqualizerBass;
    this.layout = paramLinearLayout;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Unchecking is ignored; only a newly checked box drives the change.
    if (paramBoolean)
    try
    {
      // A checkbox's id is both the preset index and the index of its row in layout.
      if (paramCompoundButton.getId() == equalizer.savedPreset)
        return;
      // Each row is a LinearLayout whose first child is a LinearLayout holding the checkbox at
      // child 1. A different row layout breaks these casts.
      LinearLayout localLinearLayout1 = (LinearLayout)layout.getChildAt(equalizer.savedPreset);
      LinearLayout localLinearLayout2 = (LinearLayout)localLinearLayout1.getChildAt(0);
      CheckBox localCheckBox = (CheckBox)localLinearLayout2.getChildAt(1);
      // Unchecking the old box fires this listener with false, and that call returns at once.
      localCheckBox.setChecked(false);
      if (MediaPlayerService.equalizer != null)
      {
        // usePreset changes the band levels, which are then read back into slider0..sliderN-1 so
        // the saved levels match the preset.
        MediaPlayerService.equalizer.usePreset((short)paramCompoundButton.getId());
        equalizer.savedPreset = paramCompoundButton.getId();
        EqualizerBass.adPrefsEditor.putInt("presetvalue", paramCompoundButton.getId());
        LinearLayout localLinearLayout3 = (LinearLayout)layout.getChildAt(paramCompoundButton.getId());
        LinearLayout localLinearLayout4 = (LinearLayout)localLinearLayout3.getChildAt(0);
        LinearLayout localLinearLayout5 = (LinearLayout)localLinearLayout4.getChildAt(0);
        TextView localTextView = (TextView)localLinearLayout5.getChildAt(0);
        EqualizerBass.adPrefsEditor.putString("presetname", localTextView.getText().toString());
        for (int i = 0; i < equalizer.bandCount; i++)
        {
          if (MediaPlayerService.equalizer != null)
          {
            short s = MediaPlayerService.equalizer.getBandLevel((short)i);
            EqualizerBass.adPrefsEditor.putInt("slider" + i, s);
          }
        }
        EqualizerBass.adPrefsEditor.commit();
      }
      // This also runs without an equalizer, restoring the sliders from stored levels.
      equalizer.restoreLevels();
      return;
    }
    catch (NoClassDefFoundError localNoClassDefFoundError)
    {
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
