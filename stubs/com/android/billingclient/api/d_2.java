// Stand-in for Google Play Billing: the billing results the app's client code hands on.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

public final class d_2 {
    public static final c b = new c(BillingResponseCode.BILLING_UNAVAILABLE, "Acknowledge is not supported.");
    public static final c c_3 = new c(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final c d = new c(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final c i = new c(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
    public static final c k = new c(BillingResponseCode.OK, "");
    public static final c l = new c(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
}
