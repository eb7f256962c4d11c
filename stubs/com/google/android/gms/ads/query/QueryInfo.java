// Stand-in for Google Mobile Ads: the signals query for one request.
package com.google.android.gms.ads.query;

public final class QueryInfo {
    public final String query;

    public QueryInfo(String query) {
        this.query = query;
    }
}
