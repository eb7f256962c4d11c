/*
 * Full-screen, untitled activity that applies the current system brightness to its own window. It
 * then finishes itself about 10 ms later from a background thread.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.draritro.brightnesscontrolfree.R;

public class RefreshScreenActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.refresh_activity);
		
		float brightness;
		try {
		brightness = Settings.System.getInt(
				getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		brightness = 0;
		}
		// Dividing by 255 turns the setting into the window's 0 to 1 range, for example 128
		// becomes about 0.502. A missing setting gives 0.
		brightness = brightness/255;
		
		WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
		
		// Only a negative reading falls back to BRIGHTNESS_OVERRIDE_NONE, which leaves the window
		// on the system brightness.
		if(brightness < 0)
			localLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		else
			localLayoutParams.screenBrightness = brightness;
		this.getWindow().setAttributes(localLayoutParams);

		new Thread() {
			@Override
			public final void run() {
				try {
					// making it 1/100 secs.
					sleep(10);
				} catch (InterruptedException e) {
				}
				finish();
			}
		}.start();
	}
}
