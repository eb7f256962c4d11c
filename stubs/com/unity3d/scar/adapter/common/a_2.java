// Stand-in for Unity's SCAR adapter: an ads error.
package com.unity3d.scar.adapter.common;

import ads.AdConfiguration;

public final class a_2 {
    public final String placementId;
    public final String message;

    public a_2(String placementId, String message) {
        this.placementId = placementId;
        this.message = message;
    }

    /** The error for a load without query info. */
    public static a_2 b(AdConfiguration configuration) {
        return new a_2(configuration.getPlacementId(),
                "Missing query info for ad " + configuration.getPlacementId());
    }
}
