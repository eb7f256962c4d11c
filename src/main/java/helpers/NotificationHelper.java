/*
 * Stores the NotificationManager in a static field and, on Android 8.0 and later, registers the
 * channel that NotificationBuildHelper builds on. initialize must run before either the field or
 * the channel is used.
 */
package helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.draritro.brightnesscontrolfree.R;

/**
 * Keeps the NotificationManager and creates the channel the service's notifications use.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "com.example.brightnesscontrolfree.channelid";
    public static NotificationManager notificationManager;

    public static void initialize(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
