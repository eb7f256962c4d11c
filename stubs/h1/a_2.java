// Stand-in for Google Play Billing: acknowledge-purchase parameters, the purchase token in a.
package h1;

public final class a_2 {
    public String a;
}
