/*
 * Rating prompt that resets "launch_count" to 0 when it opens and again when it is closed, and
 * sets "isRateclicked" as soon as the rating changes. A user rating above 2 stars opens this app's
 * store page through PermissionChecker.openStorePage, and any rating change finishes the popup.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;

import utils.PermissionChecker;

public class RatingPopupActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rating_popup);

		
		// Reset the launch count
		BrightyApp.preferences.edit().putLong("launch_count", 0).commit();

		findViewById(R.id.txtClose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BrightyApp.preferences
								.edit()
								.putLong(
										"launch_count", 0)
								.commit();
						finish();
					}
				});
		
		((RatingBar) findViewById(R.id.ratingbar))
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						BrightyApp.preferences
								.edit().putBoolean("isRateclicked",
                                true).commit();

						// Ratings of 2 or less, or changes not made by the user, close the popup
						// without opening the store. For example, 3 stars opens the store and 2
						// stars does not.
						if (fromUser && rating > 2) {
							PermissionChecker.openStorePage(RatingPopupActivity.this,
                                    RatingPopupActivity.this.getPackageName());
							finish();
						} else {
							finish();
						}

					}
				});

	}

}
