/*
 * Tests the background side of the app. That covers the service that applies the brightness
 * profile of the package in front, its notification and self-stop rules, and the receiver, job and
 * network receiver that start or reschedule it. Every test starts from cleared statics and two
 * saved profiles. poll feeds the usage stats shadow a newer record for one package and then runs
 * the service's poll task by hand. The service's own timer is cancelled, so only these explicit
 * polls run. Results are read back from Settings.System and from the activities and services the
 * application shadow recorded.
 */
package com.draritro.brightnesscontrolfree;

import static com.draritro.brightnesscontrolfree.TestSupport.app;
import static com.draritro.brightnesscontrolfree.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.draritro.brightnesscontrolfree.activities.RefreshScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import data.BrightnessConfig;
import helpers.ServiceScheduler;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Starts one minute in the past and moves forward a second on each poll, so every new usage
     * record is later than the one before.
     */
    long clock = System.currentTimeMillis() - 60000;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Package a is saved as manual mode (0) and package b as automatic mode (1). The first
        // test shows this mapping through SCREEN_BRIGHTNESS_MODE. The default profile saved on
        // first start supplies level 200 for any other package.
        saveProfile("com.example.a", 50, 0);
        saveProfile("com.example.b", 120, 1);
    }

    /**
     * The id is left unset, because save assigns it; StorageTest reads config.id back after a
     * save.
     */
    static void saveProfile(String packageName, int brightness, int mode) {
        BrightnessConfig config = new BrightnessConfig();
        config.packageName = packageName;
        config.brightness = brightness;
        config.mode = mode;
        BrightnessConfig.save(config, app());
    }

    /** Puts the package in front, then runs one poll of the service. */
    void poll(BrightnessCheckService service, String packageName, long foregroundTime) {
        clock += 1000;
        // The record spans the 500 ms up to the new clock value. foregroundTime becomes its total
        // foreground time, and a test passes 0 to show that such records are skipped.
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(clock - 500)
                        .setLastTimeStamp(clock).setLastTimeUsed(clock).setTotalTimeInForeground(foregroundTime).build());
        service.pollTask.run();
    }

    static int setting(String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(app().getContentResolver(), name);
    }

    /**
     * Pops one recorded start even when it is not the refresh screen, so a second call returns
     * false unless the service started another activity.
     */
    static boolean refreshStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(RefreshScreenActivity.class.getName());
    }

    static BrightnessCheckService createService() {
        BrightnessCheckService service = Robolectric.buildService(BrightnessCheckService.class).create().get();
        // With the timer cancelled, polls happen only when a test calls poll, so each one can be
        // checked on its own.
        service.timer.cancel();
        return service;
    }

    @Test
    public void pollAppliesEachAppsProfileAndTheDefaultOncePerStretch() throws Exception {
        BrightnessCheckService service = createService();
        // onCreate is expected to put the service in the foreground under notification id 95564.
        assertEquals(95564, shadowOf(service).getLastForegroundNotificationId());

        // Package a's profile gives level 50 in manual mode, and applying it also opens
        // RefreshScreenActivity.
        poll(service, "com.example.a", 100);
        assertEquals(50, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(refreshStarted());

        poll(service, "com.example.b", 100);
        assertEquals(120, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(refreshStarted());

        // A package with no profile gets the default level 200. A second unsaved package right
        // after it starts nothing, so the default is applied once per run of unsaved packages.
        poll(service, "com.example.other", 100);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(refreshStarted());
        poll(service, "com.example.another", 100);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Switching back to a and then to an unsaved package starts a new run, so the default 200
        // is applied again.
        poll(service, "com.example.a", 100);
        poll(service, "com.example.other", 100);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void pollIgnoresCaseAndAppsWithoutForegroundTime() throws Exception {
        BrightnessCheckService service = createService();
        poll(service, "com.example.a", 100);
        // Sets the level by hand to 7, to show whether the next polls apply a profile again.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 7);

        // The upper-case name counts as the same package: foregroundPackage takes the new
        // spelling, but a's profile is not reapplied. The record for b has zero foreground time,
        // so it is skipped entirely. As a result foregroundPackage keeps the upper-case name and
        // the level stays 7.
        poll(service, "COM.EXAMPLE.A", 100);
        poll(service, "com.example.b", 0);
        assertEquals("COM.EXAMPLE.A", BrightnessCheckService.foregroundPackage);
        assertEquals(7, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void notificationNamesTheLevelWhenTurnedOn() {
        TestSupport.installLauncherApp("com.example.a", "Alpha");
        // commit writes the preference synchronously, so the poll below already sees notifications
        // turned on.
        BrightyApp.preferences.edit().putBoolean("prefIsShowNotification", true).commit();
        poll(createService(), "com.example.a", 100);
        // The change notification uses id 95565, separate from the foreground id 95564. Its text
        // takes the label "Alpha" from the installed launcher app.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(95565);
        assertEquals("Brightness  Level: 50", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Brightness changes done for Alpha", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void serviceStopsWithoutUsageAccessOrWhenDisabled() {
        // With usage access denied, the service stops itself during create, before any start
        // command.
        TestSupport.setUsageAccess(AppOpsManager.MODE_ERRORED);
        assertTrue(shadowOf(createService()).isStoppedBySelf());

        // With access granted but the app switched off in preferences, the service gets past
        // create and stops itself at the start command.
        TestSupport.grantPermissions();
        BrightyApp.preferences.edit().putBoolean("prefIsAppEnabled", false).commit();
        ServiceController<BrightnessCheckService> controller = Robolectric.buildService(BrightnessCheckService.class).create();
        controller.startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void serviceReceiverStartsTheService() {
        // The intent names ServiceReceiver explicitly, and the main looper is then run so the
        // broadcast is delivered.
        app().sendBroadcast(new Intent(app(), ServiceReceiver.class).setAction("com.example.brightnesscontrolfree.ServiceReceiver.SERVICEACTION"));
        idle(10);
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void schedulingJobAndNetworkReceiverScheduleTheJobAndTheAlarm() {
        // onStartJob is called directly with null parameters. The job must schedule itself under
        // ServiceScheduler.JOB_ID and, once the looper runs, start a service.
        Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null);
        JobScheduler jobs = app().getSystemService(JobScheduler.class);
        assertEquals(SchedulingService.class.getName(), jobs.getPendingJob(ServiceScheduler.JOB_ID).getService().getClassName());
        idle(10);
        assertNotNull(shadowOf(app()).getNextStartedService());

        // All jobs are cleared first, so the assertion at the end proves that the network receiver
        // reschedules the job by itself.
        jobs.cancelAll();
        // The shadow clock does not move between these lines on its own, so the alarm is expected
        // exactly 10000 ms after now on the elapsed-realtime clock.
        long now = SystemClock.elapsedRealtime();
        new NetworkUpdatesReceiver().onReceive(app(), new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(now + 10000, alarm.getTriggerAtMs());
        // The alarm's pending intent targets ServiceReceiver, the same receiver that
        // serviceReceiverStartsTheService shows starting the service.
        assertEquals(ServiceReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNotNull(jobs.getPendingJob(ServiceScheduler.JOB_ID));
    }
}
