// Stand-in for Google Play Billing: the purchases-updated listener.
package h1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;

import java.util.List;

public interface g_2 {
    void a(c billingResult, List<Purchase> purchases);
}
