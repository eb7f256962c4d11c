/*
 * Receives the show-phase callbacks for ads that AdShowRunnable displays. All four callbacks are
 * empty, so a failure, start, click or completion changes nothing in the app.
 */
package com.draritro.brightnesscontrolfree.activities;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class AdShowListener
        implements IUnityAdsShowListener {
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }
}
