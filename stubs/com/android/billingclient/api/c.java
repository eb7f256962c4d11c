// Stand-in for Google Play Billing: a billing result, its response code in a.
package com.android.billingclient.api;

public final class c {
    public final int a;
    public final String b;

    public c(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    @Override
    public String toString() {
        return "Response code: " + a + ", Debug message: " + b;
    }
}
