// Stand-in for Google Play Billing: the connection to the store's billing service. No store is
// bound here, so it is never connected.
package h1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import listeners.BillingSetupListener;

public final class m_2 implements ServiceConnection {
    public final com.android.billingclient.api.a_2 client;
    public final BillingSetupListener setupListener;

    public m_2(com.android.billingclient.api.a_2 client, BillingSetupListener setupListener) {
        this.client = client;
        this.setupListener = setupListener;
    }

    /**
     * This does nothing, unlike the library, which completes setup here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.c = 0;
    }
}
