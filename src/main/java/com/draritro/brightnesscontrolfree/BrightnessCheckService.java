/*
 * Background service that keeps screen brightness matched to whichever app is in front. On O and
 * later it runs in the foreground, then a Timer calls pollTask every three seconds. Each tick
 * finds the foreground package from running tasks or from usage stats. When the package differs
 * from lastNotifiedPackage, the tick looks up that package's BrightnessConfig and writes its mode
 * and level to system settings, then starts RefreshScreenActivity and may post a notification.
 * Apps without a profile get the "default" profile, which BrightyApp saves on first run.
 * fallbackApplied keeps it from being reapplied until a profiled app resets the flag.
 */
package com.draritro.brightnesscontrolfree;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.SparseArray;

import com.draritro.brightnesscontrolfree.activities.MainActivity;
import com.draritro.brightnesscontrolfree.activities.RefreshScreenActivity;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import data.BrightnessConfig;

import helpers.NotificationHelper;

import notification.BigTextStyle;
import notification.NotificationBuilder;
import notification.NotificationStyle;
import notification.NotificationBuildHelper;

import utils.AppLabelHelper;
import utils.PermissionChecker;

/**
 * This is a service which runs in the background. It polls the foreground app and
 * sets the screen brightness accordingly.
 */
public class BrightnessCheckService extends Service
{

    /**
     * Static, so the last detected package lasts across service instances in the same process; the
     * self-assignments below rely on it keeping its old value.
     */
    public static String foregroundPackage = "";
    /**
     * Compared case-insensitively with foregroundPackage; only a change triggers a brightness
     * update.
     */
    public static String lastNotifiedPackage = "";
    public Timer timer;
    /**
     * Example: switching between apps A, B and C, none of which has a profile, applies the default
     * only on the switch to A; reaching a profiled app sets it back to false.
     */
    public boolean fallbackApplied = false;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound and is only started.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = new Notification.Builder(this, NotificationHelper.CHANNEL_ID)
                    .setContentTitle(this.getString(R.string.app_name)+" is running")
                    .setSmallIcon(R.drawable.ic_stat_brightness)
                    .setSound(null, null)
                    .setContentText("To hide this notification-long press and disable it.")
                    .build();

            // On O and later ServiceReceiver starts this service with startForegroundService,
            // which requires startForeground soon after; 95564 differs from the id of the change
            // notification, so the two don't replace each other.
            startForeground(95564, notification);
        }

        timer = new Timer("BrightnessCheckService");
        // The first run comes after 3000 ms and then every 3000 ms, on the Timer's own thread
        // rather than the main thread.
        timer.schedule(pollTask, 3000, 3000);

        // The checks run after the timer starts; stopSelf leads to onDestroy, which cancels it.
        if(!PermissionChecker.hasUsageAccess(this.getApplicationContext()))
            stopSelf();
        if(!PermissionChecker.canWriteSettings(this.getApplicationContext()))
            stopSelf();
    }
    
  

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Timer.cancel may be called more than once, as onStartCommand may already have cancelled
		// it.
		timer.cancel();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
        // A missing preference counts as enabled.
        if(!BrightyApp.preferences.getBoolean("prefIsAppEnabled", true)) {
            timer.cancel();
            stopSelf();
        }
        // START_STICKY lets the system recreate the service after killing it; it is returned in
        // both cases.
        return START_STICKY;
	}


    public final TimerTask pollTask = new TimerTask()
    {
        @Override
        public void run()
        {
            Context context = getApplicationContext();
            UsageStatsManager usage = null;
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(5);

            // On KITKAT_WATCH and below the first task's top activity names the foreground app;
            // with no tasks the previous value stays.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            {
                if (taskInfo.size() > 0)
                {
                    foregroundPackage = taskInfo.get(0).topActivity.getPackageName();
                }
                else {
                    foregroundPackage = foregroundPackage;
                }
            }
            else {
                // The first running process name is read here but used only when queryUsageStats
                // returns null.
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo foregroundProcess = appProcesses.get(0);
                String processName = foregroundProcess.processName;
                usage = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);

				long curTime = System.currentTimeMillis();
				// The window is curTime minus 1 × 3600 × 1000 = 3,600,000 ms, so only apps used in
				// the last hour are considered.
				List <UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, curTime-1 * 3600 * 1000, curTime);
				if (stats != null)
				{
                    // Keyed by last-used time so lastKey is the most recently used app; entries
                    // with equal times overwrite, keeping the later one in list order.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats)
                    {
                        mySortedMap.put(usageStats.getLastTimeUsed(),
                                usageStats);
                    }

                    if (mySortedMap != null && !mySortedMap.isEmpty())
                    {
                        UsageStats topUsage = mySortedMap.get(mySortedMap
                                .lastKey());
                        // An app with zero foreground time does not replace the current value.
                        if (topUsage.getTotalTimeInForeground() > 0)
                            foregroundPackage = topUsage.getPackageName();
						else
                            foregroundPackage = foregroundPackage; // keep the previously detected package
                    }
					else
						foregroundPackage = "";
                }
                else {
                    foregroundPackage = processName;
                }
            }

            if (!foregroundPackage.equalsIgnoreCase(lastNotifiedPackage))
            {
                lastNotifiedPackage = foregroundPackage;
                
                // Runs only on a change; staying in one app for many ticks applies its profile
                // once.
                ArrayList<BrightnessConfig> matchedProfiles = BrightnessConfig.findConfigs(context, foregroundPackage);
                String message = "";
                if (matchedProfiles.size() > 0)  //  if the opened app has a corresponding profile, switch to it
                {
                    fallbackApplied = false;
                    // When several profiles match, only the first is used.
                    BrightnessConfig matchedProfile = matchedProfiles.get(0);
                    // Mode 1 selects automatic brightness and any other value manual; the stored
                    // level is written in both cases.
                    if(matchedProfile.mode == 1)
                    {
                        message = " Mode: AUTO";
                        Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                    else  //  MANUAL
                    {
                        message = " Level: "+matchedProfile.brightness;
                        Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS, matchedProfile.brightness);

                    Intent irs = new Intent (context, RefreshScreenActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context,
                    // not an activity.
                    irs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(irs);

					// Off unless the user enables it.
					if(BrightyApp.preferences.getBoolean("prefIsShowNotification", false)) {
                        String title = "Brightness " + message;
                        String text = "Brightness changes done for " + AppLabelHelper.getAppLabel(context, foregroundPackage);

                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code
                        // 1212 take this intent's extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 1212, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationBuilder builder = new NotificationBuilder(context);
                        Notification notification = builder.notification;
                        notification.icon = R.drawable.ic_stat_brightness;
                        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
                        builder.contentIntent = contentIntent;
                        builder.contentText = NotificationBuilder.limitCharSequenceLength(text);
                        BigTextStyle bigTextStyle = new BigTextStyle();
                        bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(text);
                        builder.setStyle(bigTextStyle);
                        // Tapping the notification dismisses it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        builder.priority = NotificationCompat.PRIORITY_HIGH;

                        Drawable appIcon = AppLabelHelper.getAppIcon(context, foregroundPackage);
                        Bitmap largeIcon;
                        // Bitmap drawables are used as they are; other drawables are painted onto
                        // a new ARGB_8888 bitmap.
                        if (appIcon instanceof BitmapDrawable && ((BitmapDrawable) appIcon).getBitmap() != null)
                        {
                            largeIcon = ((BitmapDrawable) appIcon).getBitmap();
                        }
                        else
                        {
                            // A drawable with no intrinsic size, which reports -1, gets a 1 by 1
                            // bitmap so createBitmap is not given a non-positive size.
                            if (appIcon.getIntrinsicWidth() > 0 && appIcon.getIntrinsicHeight() > 0)
                                largeIcon = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            else
                                largeIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(largeIcon);
                            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            appIcon.draw(canvas);
                        }

                        //  scale the large icon down to the compat maximum size below API 27
                        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1)
                        {
                            Resources resources = builder.context.getResources();
                            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                            // Example: with limits of 64 by 64 and a 128 by 96 bitmap, scale =
                            // min(64/128, 64/96) = 0.5, giving 64 by 48. Math.max(1, …) avoids
                            // division by zero, and ceil keeps a side from rounding down to 0.
                            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight)
                            {
                                double widthScale = (double) maxWidth / Math.max(1, largeIcon.getWidth());
                                double scale = Math.min(widthScale, (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                                int scaledWidth = (int) Math.ceil(largeIcon.getWidth() * scale);
                                largeIcon = Bitmap.createScaledBitmap(largeIcon, scaledWidth, (int) Math.ceil(largeIcon.getHeight() * scale), true);
                            }
                        }
                        builder.largeIcon = largeIcon;
                        // Clearing ongoing lets the user swipe the notification away.
                        notification.flags &= ~Notification.FLAG_ONGOING_EVENT;

                        NotificationBuildHelper buildHelper = new NotificationBuildHelper(builder);
                        NotificationStyle style = buildHelper.source.style;
                        Notification.Builder platformBuilder = buildHelper.builder;
                        SparseArray<Bundle> actionExtras = null;
                        if (style != null)
                        {
                            // The only style set on this builder is the BigTextStyle above, so the
                            // cast holds.
                            BigTextStyle textStyle = (BigTextStyle) style;
                            new Notification.BigTextStyle(platformBuilder).setBigContentTitle(null).bigText(textStyle.bigText);
                        }

                        // Below KITKAT_WATCH each non-null action bundle is stored in a
                        // SparseArray by its action index, and the array goes into extras under
                        // "android.support.actionExtras"; newer levels apply extras or build
                        // directly.
                        int sdk = Build.VERSION.SDK_INT;
                        Notification built;
                        if (sdk >= Build.VERSION_CODES.O)
                        {
                            built = platformBuilder.build();
                        }
                        else if (sdk >= Build.VERSION_CODES.N)
                        {
                            built = platformBuilder.build();
                        }
                        else
                        {
                            Bundle extras = buildHelper.extras;
                            if (sdk >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                platformBuilder.setExtras(extras);
                                built = platformBuilder.build();
                            }
                            else if (sdk >= Build.VERSION_CODES.KITKAT_WATCH)
                            {
                                platformBuilder.setExtras(extras);
                                built = platformBuilder.build();
                            }
                            else
                            {
                                ArrayList<Bundle> actionExtrasList = buildHelper.actionExtrasList;
                                int size = actionExtrasList.size();
                                for (int index = 0; index < size; index++)
                                {
                                    Bundle actionBundle = actionExtrasList.get(index);
                                    if (actionBundle != null)
                                    {
                                        if (actionExtras == null)
                                            actionExtras = new SparseArray<>();
                                        actionExtras.put(index, actionBundle);
                                    }
                                }
                                if (actionExtras != null)
                                    extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
                                platformBuilder.setExtras(extras);
                                built = platformBuilder.build();
                            }
                        }

                        // After building, the extras record the compat template class; below
                        // LOLLIPOP the big text is also copied into "android.bigText".
                        if (style != null)
                        {
                            Bundle extras = built.extras;
                            if (extras != null)
                            {
                                BigTextStyle textStyle = (BigTextStyle) style;
                                extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE",
                                        "androidx.core.app.NotificationCompat$BigTextStyle");
                                if (sdk < Build.VERSION_CODES.LOLLIPOP)
                                    extras.putCharSequence("android.bigText", textStyle.bigText);
                            }
                        }

                        // The NotificationManager is looked up once and cached in
                        // NotificationHelper's static field.
                        if (NotificationHelper.notificationManager == null)
                            NotificationHelper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Fixed id 95565, so each new change notification replaces the previous
                        // one while the foreground notification stays.
                        NotificationHelper.notificationManager.notify(95565, built);
                    }
                }
                else  //  assume the default profile
                {
                    if(!fallbackApplied) {
                        // Set before the lookup, so even when no "default" profile exists the
                        // lookup is not repeated until a profiled app resets the flag.
                        fallbackApplied = true;
                        matchedProfiles = BrightnessConfig.findConfigs(context, "default");
                        if (matchedProfiles.size() > 0) {
                            BrightnessConfig matchedProfile = matchedProfiles.get(0);
                            if (matchedProfile.mode == 1)
                                Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                            else  //  MANUAL
                                Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);

                            Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS, matchedProfile.brightness);

                            Intent irs = new Intent(context, RefreshScreenActivity.class);
                            irs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(irs);
                        }
                    }
                }
            }
        }
    };

}
