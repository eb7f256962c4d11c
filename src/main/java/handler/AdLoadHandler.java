package handler;

import ads.AdLoadCallback;

/**
 * Holds the callback a load reports to, and the ad SDK's own load callback for one ad type.
 */
public abstract class AdLoadHandler {
    public final int adType;
    /**
     * Null until setLoadCallback; SDK callbacks drop results while it is null.
     */
    public AdLoadCallback loadCallback;

    public AdLoadHandler(int adType) {
        this.adType = adType;
    }

    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public abstract Object getCallback();
}
