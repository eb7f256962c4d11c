/*
 * Collects the parts of one notification: the embedded Notification carries when, icon and flags,
 * and the other fields hold the texts, intent, bitmap, priority and style.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * The fields of one notification, handed to {@link NotificationBuildHelper} to build it.
 */
public class NotificationBuilder {
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int priority;
    public NotificationStyle style;

    public NotificationBuilder(Context context) {
        this.context = context;
        // The timestamp defaults to the moment the builder is created.
        notification.when = System.currentTimeMillis();
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    /**
     * Cuts text longer than {@link #MAX_CHARSEQUENCE_LENGTH} to that length.
     */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // For example, a 6000-character text becomes its first 5120 characters, while null and
        // shorter text come back unchanged.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH)
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return text;
    }
}
