/*
 * On every slider change, whether from the user or from code, updates the activity's current level
 * and preview text. When an existing profile is being edited, it also writes the new level
 * straight to that profile's row.
 */
package listeners;

import com.draritro.brightnesscontrolfree.activities.ConfigureBrightnessActivity;
import com.jem.rubberpicker.RubberSeekBar;

import data.BrightnessConfig;

/**
 * Shows the slider's level and writes it to the edited profile.
 */
public final class BrightnessSeekBarListener implements RubberSeekBar.OnRubberSeekBarChangeListener {
    public final ConfigureBrightnessActivity activity;

    public BrightnessSeekBarListener(ConfigureBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser) {
        activity.currentBrightness = value;
        activity.brightnessPreview.setText("" + value);
        if (activity.setting != null) {
            // values is the activity's shared ContentValues, and clearing it stops columns put
            // there earlier from being written again.
            activity.values.clear();
            activity.values.put("_brightness", value);
            BrightnessConfig.update(activity.values, activity.setting.id, activity);
        }
    }

    @Override
    public void onStartTrackingTouch(RubberSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(RubberSeekBar seekBar) {
    }
}
