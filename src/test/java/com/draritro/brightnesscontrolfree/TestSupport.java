/*
 * Tests call reset in @Before because the fields it clears are statics that Robolectric keeps from
 * one test to the next. installLauncherApp and grantPermissions shape what the main screen and the
 * service find at start. idle moves the main looper's clock so delayed work runs. startMain builds
 * the screen and then runs the looper until the background app list load has delivered its
 * adapter.
 */
package com.draritro.brightnesscontrolfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;

import com.draritro.brightnesscontrolfree.activities.MainActivity;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.startup.AppInitializer;

/** Shared set-up: app statics that outlive a test, installed apps, permissions, the main screen. */
public final class TestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the static state the app keeps, which Robolectric keeps from one test to the next. */
    public static void reset() {
        // Nulls the startup initializer's instance and the UnityAds fields, so the next start does
        // not see them as already set. Shared preferences are not touched here; BillingAdsTest
        // depends on the unlock flag surviving a reset.
        AppInitializer.sInstance = null;
        UnityAds.applicationContext = null;
        UnityAds.initialized = false;
        UnityAds.loadedPlacements.clear();
        BrightnessCheckService.foregroundPackage = "";
        BrightnessCheckService.lastNotifiedPackage = "";
    }

    /**
     * Registers a package with a non-localized label, an activity named package + ".Main", a blue
     * icon, and a MAIN/LAUNCHER intent filter. The filter is what lets a launcher query list the
     * package by its label. The package is installed before its activity is added and the filter
     * is attached to that activity's component.
     */
    public static void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    public static void setUsageAccess(int mode) {
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        // Sets the usage stats op for this app's own uid and package. MODE_ALLOWED grants the
        // access and MODE_ERRORED denies it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    public static void grantPermissions() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Overlay permission is granted along with usage access. MainScreenTest shows the main
        // screen opens PermissionActivity when neither is granted.
        ShadowSettings.setCanDrawOverlays(true);
    }

    public static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs the tasks that fall due, which is
        // how tests fire delayed posts and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the main screen as the launcher does and waits for its app list to load. */
    public static ActivityController<MainActivity> startMain() throws InterruptedException {
        // setup runs the activity through create, start and resume, and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 500 times at 10 ms, about 5 seconds, running main-looper tasks each round so
        // the background load can post its result. If the adapter is still null after the last
        // round, the controller is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 500 && controller.get().allAppsAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }
}
