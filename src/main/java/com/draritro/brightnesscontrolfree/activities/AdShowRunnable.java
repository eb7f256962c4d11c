/*
 * Runs after the delay that AdLoadListener sets. It reads the placement id and show listener from
 * the activity held by that listener, asks UnityAds to show the ad, then dismisses the waiting
 * dialog it was given.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.app.ProgressDialog;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public final class AdShowRunnable implements Runnable {
    public final AdLoadListener loadListener;
    public final ProgressDialog dialog;

    public AdShowRunnable(
            AdLoadListener loadListener,
            ProgressDialog dialog) {
        super();
        this.loadListener = loadListener;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        MainActivity activity = this.loadListener.activity;
        UnityAds.show(activity, activity.myPlacementId, new UnityAdsShowOptions(), activity.showListener);
        this.dialog.dismiss();
    }
}
