// Stand-in for the rubber-picker slider widget (not served by any registry): a platform SeekBar
// with the members the app calls.
package com.jem.rubberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Unlike the library's widget, which is a custom-drawn View, this stub is a platform SeekBar, so
 * values clamp to its 0..max range.
 */
public class RubberSeekBar extends SeekBar {

    public interface OnRubberSeekBarChangeListener {
        void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(RubberSeekBar seekBar);

        void onStopTrackingTouch(RubberSeekBar seekBar);
    }

    public RubberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(int value) {
        setProgress(value);
    }

    public void setOnRubberSeekBarChangeListener(final OnRubberSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(RubberSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(RubberSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(RubberSeekBar.this);
            }
        });
    }
}
