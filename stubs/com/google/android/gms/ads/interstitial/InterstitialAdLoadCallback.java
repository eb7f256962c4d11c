// Stand-in for Google Mobile Ads: told whether an interstitial loaded.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    /**
     * No ad is passed here, unlike the library, which hands over the loaded InterstitialAd.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(String error) {
    }
}
