/*
 * Receives the result of one ad load: success, or an error message.
 */
package ads;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
