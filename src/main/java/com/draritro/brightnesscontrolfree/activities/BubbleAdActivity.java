/*
 * Shows a small popup promoting one of four other apps, picked at random when the activity is
 * created. Four parallel arrays hold each app's package name, title, subtitle and icon, and
 * adIndex selects the same entry in all of them. Tapping the icon or the download image passes
 * that entry's package name to PermissionChecker.openStorePage, and tapping the close text
 * finishes the activity.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.brightnesscontrolfree.R;

import java.util.Random;

import utils.PermissionChecker;

/**
 * AdActivity to display ads in floating
 */
public class BubbleAdActivity extends Activity implements View.OnClickListener {

    /**
     * Index shared by onCreate, which sets it once, and onClick, which reads it. All four arrays
     * must keep the same length and order so that one index names one app.
     */
    public int adIndex = 0;
    public ImageView imgAppIcon;

    public final String packageNames[] = {
            "com.example.brightnessscheduler", "com.example.shotonlogofree",
            "com.light.paidappssales", "com.example.knobbyfree"
    };
    public final String titles[] = {
            "Brightness Manager", "ShotOn Watermark on Photos",
            "Paid Apps Free", "Knobby Free"
    };
    public final String subtitles[] = {
            "Automate Brightness per app", "Add ShotOn watermark to camera photos.",
            "Get daily updates for free app sales and offers.", "Dashing unique way to control volumes"
    };
    public final int iconResIds[] = {
            R.drawable.bubble_icon, R.drawable.logo_big,
            R.drawable.appsales_icon, R.drawable.knobby_icon
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAppIconAd:
            case R.id.imgDownloadNowAd:
                // Both the icon and the download image lead here, and the popup is not finished
                // afterwards.
                PermissionChecker.openStorePage(this, packageNames[adIndex]);
                break;
            case R.id.txtClose:
                finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubblee_popup);

        // nextInt(length) returns 0 to length minus 1, for example 0..3 for four entries, so the
        // result is always a valid index into every array.
        adIndex = new Random().nextInt(packageNames.length);

        ((TextView) findViewById(R.id.txtAdTitle)).setText(titles[adIndex]);
        ((TextView) findViewById(R.id.txtAdSubTitle)).setText(subtitles[adIndex]);

        imgAppIcon = (ImageView) findViewById(R.id.imgAppIconAd);
        imgAppIcon.setImageResource(iconResIds[adIndex]);

        imgAppIcon.setOnClickListener(this);
        ((TextView) findViewById(R.id.txtClose)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgDownloadNowAd)).setOnClickListener(this);
    }
}
