// Stand-in for Google Play Billing: tells the acknowledge listener that the request timed out.
package h1;

import a0.b_2;

public final class r_2 implements Runnable {
    public final com.android.billingclient.api.a_2 client;
    public final b_2 listener;

    public r_2(com.android.billingclient.api.a_2 client, b_2 listener, int unused) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(client.s());
    }
}
