package ads.loader;

/**
 * Listener for a shown interstitial; InterstitialLoader creates one with each loader.
 */
public final class InterstitialListener {
}
