// Stand-in for Google Play Billing's internals: a pair of values that also writes billing log entries.
package androidx.appcompat.widget;

import android.util.Log;

public final class m_2 {
    public final Object a;
    public final Object b;

    public m_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    public void e(Object entry) {
        Log.w("BillingClient", String.valueOf(entry));
    }

    public void f(Object entry) {
        Log.i("BillingClient", String.valueOf(entry));
    }
}
