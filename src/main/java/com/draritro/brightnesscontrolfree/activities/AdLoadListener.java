/*
 * Waits for an interstitial to finish loading, then shows a progress dialog on the owning
 * MainActivity. It posts an AdShowRunnable that shows the ad 3090 ms later and dismisses that
 * dialog. A failed load is ignored, so no dialog appears.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.app.ProgressDialog;
import android.os.Handler;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class AdLoadListener
    implements IUnityAdsLoadListener {
  public final MainActivity activity;

  public AdLoadListener(MainActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onUnityAdsAdLoaded(String s) {
    ProgressDialog progressDialog = ProgressDialog.show(this.activity, "Advertisement", "Advertisement will be shown only once, Please Wait....", true);
    progressDialog.show();
    (new Handler()).postDelayed(new AdShowRunnable(this, progressDialog), 3090L);
  }

  @Override
  public final void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
  }
}
