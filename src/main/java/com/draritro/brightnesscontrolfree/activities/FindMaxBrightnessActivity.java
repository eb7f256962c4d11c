/*
 * Popup that lets the user record a maximum brightness value in preferences. Get reads the
 * system's current SCREEN_BRIGHTNESS into maxBrightness and shows it in the preview. Save writes
 * maxBrightness under "key_brightness_max" and then plays the hide animation, while Cancel only
 * hides. ConfigureBrightnessActivity reads that same key as its seek bar's maximum, so the value
 * saved here sets the range of every later configuration popup.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;

/**
 * Activity for getting and setting MAX_BRIGHTNESS for the device
 */
public class FindMaxBrightnessActivity extends Activity implements View.OnClickListener {

    public TextView previewText, appNameView;
    public ImageView appIcon;
    /**
     * Starts at 255, so pressing Save without Get stores 255. A successful Get overwrites it with
     * the current reading.
     */
    public int maxBrightness = 255;

    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The dark theme must be applied before super.onCreate so that the popup inflates with it.
        if (BrightyApp.preferences
                .getBoolean("key_dark_theme", false))
            setTheme(R.style.popupThemeDark);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find_max_brightness_popup);

        // The reveal is deferred until viewTop has been laid out, since toggleReveal needs its
        // size and screen position. The listener unregisters itself so the reveal runs only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.viewTop).addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top,
                                                   int right, int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            toggleReveal(true);
                        }
                    });
        ((CardView) findViewById(R.id.viewCancel)).setOnClickListener(this);

        appIcon = (ImageView) findViewById(R.id.imgAppIcon);
        appNameView = (TextView) findViewById(R.id.txtAppName);
        ((TextView) findViewById(R.id.txtSave)).setOnClickListener(this);
        previewText = (TextView) findViewById(R.id.txtBrightnessLevelPreview);
        ((TextView) findViewById(R.id.txtGet)).setOnClickListener(this);

        // The header shows fixed text and the launcher icon, and the preview starts at the initial
        // 255.
        appNameView.setText("Get and set Max Brightness");
        appIcon.setImageResource(R.mipmap.ic_launcher);
        previewText.setText("Current Max Value: " + maxBrightness);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewCancel:
                toggleReveal(false);
                break;
            case R.id.txtSave:
                // commit() writes synchronously, so the new maximum is stored before the popup
                // starts closing.
                BrightyApp.preferences.edit().putInt("key_brightness_max",
                        maxBrightness).commit();
                toggleReveal(false);
                break;
            case R.id.txtGet:
                try {
                    // Takes the current brightness setting as the maximum. If the setting is
                    // missing, the exception is only printed, and both maxBrightness and the
                    // preview keep their previous values.
                    maxBrightness = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);

                    previewText.setText("Current Max Value: " + maxBrightness);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Same reveal and hide as in ConfigureBrightnessActivity: the hide finishes the activity, at
     * once below Lollipop.
     */
    public final void toggleReveal(boolean isReveal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View viewRoot = findViewById(R.id.viewTop);
            int cx = viewRoot.getWidth();
            int cy = viewRoot.getHeight();
            int radius = (int) Math.hypot(cx, cy);
            int location[] = new int[2];
            viewRoot.getLocationOnScreen(location);
            int sx = location[0] + cx / 2;
            int sy = location[1];

            Animator anim;

            if (isReveal) {
                anim = ViewAnimationUtils.createCircularReveal(
                        viewRoot, sx, sy, 0, radius);
                viewRoot.setVisibility(View.VISIBLE);
                anim.setDuration(400L);
                anim.start();
            } else {
                anim = ViewAnimationUtils.createCircularReveal(
                        viewRoot, sx, sy, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        viewRoot.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });
                anim.setDuration(400L);
                anim.start();
            }
        } else if (!isReveal) {
            finish();
        }
    }
}
