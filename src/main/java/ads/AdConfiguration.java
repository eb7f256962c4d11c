package ads;

/**
 * What one ad load is for: the placement and the ad string served for it.
 */
public class AdConfiguration {
    /**
     * The loader's error message names this id when query info is missing.
     */
    public final String placementId;
    public final String adString;

    public AdConfiguration(String placementId, String adString) {
        this.placementId = placementId;
        this.adString = adString;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdString() {
        return adString;
    }
}
