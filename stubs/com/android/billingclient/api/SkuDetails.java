// Stand-in for Google Play Billing: the store's details of one item.
package com.android.billingclient.api;

public final class SkuDetails {
    public final String sku;

    /**
     * This takes the item id itself, unlike the library, which parses it from the details JSON.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }
}
