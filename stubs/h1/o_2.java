// Stand-in for Google Play Billing: the receiver for the store's purchase broadcasts. No store
// sends them here.
package h1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.m_2;

public final class o_2 extends BroadcastReceiver {
    /** Whether the receiver is registered. */
    public boolean c = false;
    public final m_2 d;

    public o_2() {
        this.d = new m_2(null, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
