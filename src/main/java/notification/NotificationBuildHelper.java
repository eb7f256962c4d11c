/*
 * Turns a NotificationBuilder into a platform Notification.Builder, copying its time, icon, texts,
 * intent, large icon, priority, and ongoing and auto-cancel flags.
 */
package notification;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import helpers.NotificationHelper;

/**
 * Fills a platform Notification.Builder, on the app's channel, from a {@link NotificationBuilder}.
 */
public class NotificationBuildHelper {
    public final NotificationBuilder source;
    public final Bundle extras = new Bundle();
    public final ArrayList<Bundle> actionExtrasList = new ArrayList<>();
    public final Notification.Builder builder;

    @SuppressWarnings("deprecation")
    public NotificationBuildHelper(NotificationBuilder source) {
        this.source = source;
        Notification notification = source.notification;
        // From Android 8.0 the builder needs a channel id; older versions take none.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(source.context, NotificationHelper.CHANNEL_ID)
                : new Notification.Builder(source.context);
        // when is the time the NotificationBuilder was constructed, and each flag bit maps to its
        // setter; for example, flags holding only FLAG_ONGOING_EVENT give ongoing true and
        // auto-cancel false.
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(source.contentTitle)
                .setContentText(source.contentText)
                .setContentIntent(source.contentIntent)
                .setLargeIcon(source.largeIcon)
                .setPriority(source.priority)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
