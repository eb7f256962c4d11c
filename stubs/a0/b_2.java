// Stand-in for Google Play Billing: the acknowledge-purchase listener, and the billing log entries.
package a0;

import com.android.billingclient.api.c;

public class b_2 {
    /** The acknowledge result of the last request, or null before one. */
    public c result;

    public void a(c billingResult) {
        result = billingResult;
    }

    /** A log entry for a failed operation. */
    public static String K(int reason, int operation, c billingResult) {
        return "operation " + operation + " failed, reason " + reason + ": " + billingResult;
    }

    /** A log entry for an operation that succeeded. */
    public static String L(int operation) {
        return "operation " + operation + " succeeded";
    }
}
