/*
 * Pairs the running JobService with its JobParameters, so code outside the service can end the run
 * later.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The platform's side of a running job: the service that runs it and its parameters, told when
 * the job is done.
 */
public class JobCallbackHolder {
    private final JobService service;
    private final JobParameters params;

    public JobCallbackHolder(JobService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    /**
     * Tells the platform the job is done, and whether to run it again later.
     */
    public void jobFinished(boolean reschedule) {
        // A holder missing either part does nothing instead of reaching the platform.
        if (service != null && params != null) {
            // Under JobService's contract, reschedule true asks the platform to retry the job
            // under its back-off policy.
            service.jobFinished(params, reschedule);
        }
    }
}
