package ads.loader;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Reports the interstitial's load result to the callback that loadAd put on the loader.
 */
public final class InterstitialCallback extends InterstitialAdLoadCallback {
    public final InterstitialLoader loader;

    public InterstitialCallback(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        // loadCallback is read when the result arrives, so one set after construction still gets
        // it; while it is null, the result is dropped.
        if (loader.loadCallback != null)
            loader.loadCallback.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(String error) {
        if (loader.loadCallback != null)
            loader.loadCallback.onAdFailedToLoad(error);
    }
}
