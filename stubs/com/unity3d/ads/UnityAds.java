// Stand-in for the Unity Ads SDK (not served by any registry). No ad network is reached: each
// call answers its listener at once, and a shown ad completes straight away.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    /** Set by {@link UnityAdsStartup} when the app starts the SDK. */
    public static Context applicationContext;
    public static boolean initialized;
    public static final Set<String> loadedPlacements = new HashSet<>();

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        if (applicationContext == null) {
            listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "SDK was not started");
            return;
        }
        initialized = true;
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "SDK is not initialized");
            return;
        }
        loadedPlacements.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad loaded for " + placementId);
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        // This completes at once with nothing on screen, unlike the library, which completes after
        // the ad closes.
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
