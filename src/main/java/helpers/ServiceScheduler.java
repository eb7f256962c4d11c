package helpers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.SchedulingService;
import com.draritro.brightnesscontrolfree.ServiceReceiver;

/**
 * Keeps the brightness service running: schedules the next SchedulingService run and, while the
 * app is enabled, starts BrightnessCheckService through ServiceReceiver.
 */
public final class ServiceScheduler {
    public static final int JOB_ID = 8251;
    /**
     * 15 × 60 × 1000 = 900000 ms, i.e. 15 minutes.
     */
    public static final long JOB_INTERVAL = 15 * 60 * 1000;

    public static void refresh(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling the same id replaces the pending job, so only one is ever outstanding.
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, SchedulingService.class))
                .setMinimumLatency(JOB_INTERVAL)
                .build());

        // BrightyApp.preferences must be set before this runs. The flag defaults to true. The job
        // above is scheduled whether or not the app is enabled.
        if (BrightyApp.preferences.getBoolean("prefIsAppEnabled", true)) {
            Intent intent = new Intent(context, ServiceReceiver.class);
            intent.setAction("com.example.brightnesscontrolfree.ServiceReceiver.SERVICEACTION");
            context.sendBroadcast(intent);
        }
    }
}
