package listeners;

import com.android.billingclient.api.BillingClient;
import com.draritro.brightnesscontrolfree.activities.MainActivity;

/**
 * Told how the billing connection ended; once connected it fetches the unlock item's details.
 */
public final class BillingSetupListener {
    public static final String UNLOCK_SKU = "unlock_app";
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a(com.android.billingclient.api.c billingResult) {
        // Details are fetched only on an OK code; any other result leaves activity.skuDetailsList
        // as it was.
        if (billingResult.a == BillingClient.BillingResponseCode.OK) {
            activity.skuDetailsList = activity.billingClient.querySkuDetails(UNLOCK_SKU);
        }
    }
}
