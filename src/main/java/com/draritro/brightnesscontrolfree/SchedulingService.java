/*
 * Job that refreshes ServiceScheduler when it runs; it finishes all its work inside onStartJob.
 */
package com.draritro.brightnesscontrolfree;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import helpers.ServiceScheduler;

/**
 * Job that calls {@link ServiceScheduler#refresh(Context)} when it starts.
 */
public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();

        ServiceScheduler.refresh(context);

        // False tells the system the work is already done, so the job ends without jobFinished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a stopped job.
        return false;
    }
}
