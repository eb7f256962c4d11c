/*
 * Draws the 26 letters evenly spaced down the view and maps the vertical position of a touch to
 * one of them. Touch down and move report a letter to the listener only when it differs from the
 * last one reported. Any other action resets that memory, so the next touch reports again.
 */
package com.draritro.brightnesscontrolfree.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar with the letters A-Z down its height; touching it reports the letter under the finger.
 */
public class WaveSideBarView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTouchLetterChangeListener listener;
    /**
     * Index of the last letter reported, or -1 while no touch is active.
     */
    public int choose = -1;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sets the text to 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at the bottom of the slot, less half the gap between slot height
            // and text size; a height of 520 gives 20px slots, and 12px text puts A's baseline at
            // 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 520 and y 105, 105/520*26 = 5.25, truncated to 5, which is F;
        // the clamp keeps touches above or below the view on A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (listener != null)
                        listener.onLetterChange(LETTERS[index]);
                }
                // Returning true keeps this gesture's move events coming.
                return true;
            default:
                choose = -1;
                return true;
        }
    }
}
