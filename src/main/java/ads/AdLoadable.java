/*
 * Starts an ad load that reports back to an AdLoadCallback.
 */
package ads;

public interface AdLoadable {
    void loadAd(AdLoadCallback callback);
}
