// Stand-in for Google Play Billing's internals: registers the purchases receiver on API 33+.
package androidx.appcompat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class c0_2 {
    public static void r(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
