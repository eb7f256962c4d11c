// Stand-in for the Google Play Billing client (not served by any registry). No store can be
// reached here: the client never connects, so every request is answered as not connected.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import h1.g_2;
import h1.o_2;

public class a_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int c = 0;
    public final String d = "stand-in";
    public final m_2 f;
    public final Context g;
    public final m_2 h = new m_2(null, null);
    public android.content.ServiceConnection j;
    /** Whether the connected store supports acknowledging purchases. */
    public boolean n = false;
    public final g_2 purchasesUpdatedListener;

    public a_2(Context context, g_2 purchasesUpdatedListener) {
        this.g = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        this.f = new m_2(this.g, new o_2());
    }

    /** Whether the client is connected. */
    public boolean o() {
        return c == 2;
    }

    public Handler q() {
        return new Handler(Looper.getMainLooper());
    }

    /** The result for a request that could not be started. */
    public c s() {
        return d_2.l;
    }

    /** Runs a request to the store; nothing runs while the client is not connected. */
    public Future<?> u(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // This runs nothing and returns null, unlike the library, which submits the task and calls
        // onTimeout after the timeout.
        return null;
    }

    /** The store's details of the given item; none while not connected. */
    public List<SkuDetails> querySkuDetails(String sku) {
        return new ArrayList<>();
    }

    /** Starts the purchase flow; the answer goes to the purchases listener. */
    public c launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        purchasesUpdatedListener.a(d_2.l, null);
        return d_2.l;
    }
}
