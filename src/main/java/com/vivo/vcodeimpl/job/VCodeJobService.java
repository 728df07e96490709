/*
 * Forwards both platform callbacks to the SmartScheduler singleton by job id, and passes a fresh
 * JobCallbackHolder on start.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The platform's entry to the tracker's scheduled jobs: a start runs the job of that id through
 * SmartScheduler, which tells the platform when it is done.
 */
public class VCodeJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Under JobService's contract, returning true keeps the run open until jobFinished is
        // called, while false ends it now.
        return SmartScheduler.getInstance().handleJobStart(params.getJobId(),
                new JobCallbackHolder(this, params), params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A true result asks the platform to reschedule the stopped job.
        return SmartScheduler.getInstance().handleJobStop(params.getJobId());
    }
}
