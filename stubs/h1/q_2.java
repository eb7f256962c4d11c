// Stand-in for Google Play Billing: the acknowledge request sent to the store.
package h1;

import java.util.concurrent.Callable;

import a0.b_2;

public final class q_2 implements Callable<Object> {
    public final com.android.billingclient.api.a_2 client;
    public final a_2 params;
    public final b_2 listener;

    public q_2(com.android.billingclient.api.a_2 client, a_2 params, b_2 listener, int unused) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(client.s());
        return null;
    }
}
