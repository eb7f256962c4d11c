// Stand-in for Google Mobile Ads (not served by any registry): an ad request.
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public final class AdRequest {
    public final AdInfo adInfo;

    private AdRequest(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public static final class Builder {
        private AdInfo adInfo;

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adInfo);
        }
    }
}
