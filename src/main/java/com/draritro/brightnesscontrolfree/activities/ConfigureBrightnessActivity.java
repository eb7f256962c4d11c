/*
 * Popup for editing one saved brightness configuration, loaded through BrightnessConfig.getConfig
 * from the "_id" intent extra. onCreate fills the header with either a fixed default label or the
 * target app's label and icon. It then sets the preview text, the seek bar and the automatic-mode
 * switch from the loaded values, and the seek bar's range comes from the "key_brightness_max"
 * preference. Seek bar changes go to a BrightnessSeekBarListener that receives this activity,
 * while the switch writes its mode to storage directly from onClick. The save card only plays the
 * hide animation, which then finishes the activity.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;
import com.jem.rubberpicker.RubberSeekBar;

import data.BrightnessConfig;

import listeners.BrightnessSeekBarListener;

import utils.AppLabelHelper;

public class ConfigureBrightnessActivity extends Activity implements View.OnClickListener {
	/**
	 * Stays null when the intent has no extras. In that case the header, preview and controls keep
	 * their layout defaults, and switch clicks store nothing.
	 */
	public BrightnessConfig setting;
	public TextView brightnessPreview, detailText, appName;
	public RubberSeekBar brightnessSeekBar;
	public SwitchCompat autoBrightnessSwitch;
	public LinearLayout seekbarContainer;
	public ImageView appIcon;
	/**
	 * Reused for every switch click; onClick clears it first so that only the current key is
	 * written.
	 */
	public ContentValues values;
	/**
	 * Holds -1 until a setting is loaded, then mirrors setting.brightness for the preview and the
	 * seek bar.
	 */
	public int currentBrightness = -1;

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the layout inflates
		// with the default theme.
		if (BrightyApp.preferences
				.getBoolean("key_dark_theme", false))
			setTheme(R.style.popupThemeDark);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_brightness_popup);

		// The reveal waits for the first layout because toggleReveal reads the view's width,
		// height and screen position, which are zero before then. The listener removes itself so
		// that later layouts don't replay the animation.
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

		detailText = (TextView) findViewById(R.id.txtDetail);
		detailText.setVisibility(View.GONE);
		values = new ContentValues();

		seekbarContainer = (LinearLayout) findViewById(R.id.viewSeekbarContainer);
		brightnessPreview = (TextView) findViewById(R.id.txtBrightnessLevelPreview);

		brightnessSeekBar = (RubberSeekBar) findViewById(R.id.seekbarBrightnessLevel);
		// Defaults to 255 until FindMaxBrightnessActivity saves a value under the same key.
		brightnessSeekBar.setMax(BrightyApp.preferences.getInt("key_brightness_max", 255));
		brightnessSeekBar
				.setOnRubberSeekBarChangeListener(new BrightnessSeekBarListener(this));

		autoBrightnessSwitch = (SwitchCompat) findViewById(R.id.chkAutoBrightness);
		autoBrightnessSwitch.setOnClickListener(this);

		((CardView) findViewById(R.id.viewSave)).setOnClickListener(this);

		appIcon = (ImageView) findViewById(R.id.imgAppIcon);
		appName = (TextView) findViewById(R.id.txtAppName);

		if (getIntent() != null && getIntent().getExtras() != null) {
			setting = BrightnessConfig.getConfig(this, getIntent().getIntExtra(
					"_id", -1));
			getIntent().getStringExtra("_domainname");
		}

		if (setting != null) {
			Drawable d = null;
			// The "default" package gets a fixed label and the launcher icon, shows the detail
			// text, and records that the tip has been shown.
			if (setting.packageName.equalsIgnoreCase("default")) {
				appName.setText("Default Brightness Setting");
				appIcon.setImageResource(R.mipmap.ic_launcher);
				detailText.setVisibility(View.VISIBLE);
				BrightyApp.preferences.edit().putBoolean("tipShown", true)
						.commit();
			} else {
				appName.setText(AppLabelHelper.getAppLabel(this,
						setting.packageName));
				d = AppLabelHelper.getAppIcon(this, setting.packageName);
				// A null icon leaves the image the layout already provides.
				if (d != null)
					appIcon.setImageDrawable(d);
			}

			currentBrightness = setting.brightness;
			brightnessPreview.setText("" + currentBrightness);

			// Mode 1 counts as automatic here, and in that mode the manual seek bar container is
			// hidden.
			autoBrightnessSwitch.setChecked(setting.mode == 1);
			brightnessSeekBar.setCurrentValue(currentBrightness);

			if (autoBrightnessSwitch.isChecked())
				seekbarContainer.setVisibility(View.GONE);
			else
				seekbarContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewSave:
			toggleReveal(false);
			break;
		case R.id.chkAutoBrightness:
			// The switch has already toggled when the click arrives, so the stored value is its
			// new state: 1 when checked, 0 otherwise.
			int isAutoBrightness = 0;
			if (autoBrightnessSwitch.isChecked()) {
				isAutoBrightness = 1;
				seekbarContainer.setVisibility(View.GONE);
			} else
				seekbarContainer.setVisibility(View.VISIBLE);

			values.clear();
			values.put("_isautobrightness", isAutoBrightness);
			// Writes straight to storage when there is a setting; onCreate loads one only when an
			// "_id" extra names a saved setting.
			if (setting != null)
				BrightnessConfig.update(values, setting.id, this);
			break;
		}
	}

	/**
	 * Plays a circular reveal or hide from the top centre of the view, with a radius equal to its
	 * diagonal, e.g. a 300x400 view gives 500. Hiding finishes the activity once the animation
	 * ends; below Lollipop there is no animation and hiding finishes at once.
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
