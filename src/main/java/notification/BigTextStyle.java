/*
 * A notification style that holds one long text in bigText.
 */
package notification;

public class BigTextStyle extends NotificationStyle {
    public CharSequence bigText;
}
