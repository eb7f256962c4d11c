/*
 * Reacts to a broadcast by scheduling a service start and refreshing the schedule. It sets a
 * one-shot wakeup alarm ten seconds ahead that broadcasts to ServiceReceiver, which starts
 * BrightnessCheckService. It then calls ServiceScheduler.refresh.
 */
package com.draritro.brightnesscontrolfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import helpers.ServiceScheduler;

public class NetworkUpdatesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot including sleep, so the alarm fires 10000 ms after now
        // even if the device sleeps, and the WAKEUP type wakes it.
        long elapsedRealTime = SystemClock.elapsedRealtime() + 10000;
        Intent serviceIntent = new Intent(context, ServiceReceiver.class);
        serviceIntent.setAction("com.example.brightnesscontrolfree.ServiceReceiver.SERVICEACTION");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 61, so repeated
        // broadcasts leave only the newest alarm able to start the service.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 61, serviceIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealTime, pendingIntent);

        ServiceScheduler.refresh(context);
    }
}
