// Stand-in for Google Play Billing's internals: its logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class u_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
