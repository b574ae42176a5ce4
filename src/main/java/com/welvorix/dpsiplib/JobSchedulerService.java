package com.welvorix.dpsiplib;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The periodic job CoreService schedules: it starts CoreService again, which logs in with the saved
 * user when it is not logged in.
 */
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, CoreService.class);
        intent.putExtra(CoreService.CHECK_ALIVE, true);
        startService(intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
