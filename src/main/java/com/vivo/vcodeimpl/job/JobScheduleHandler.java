/*
 * Moves job-finish handling onto a dispatcher thread keyed "ScheduleHandler". postReschedule packs
 * a job id and a reschedule flag into message 106. The handler callback on that thread unpacks
 * them and, for a known job, records the flag and calls SmartScheduler.handleJobFinished.
 * attachCallback and clearCallback set and reset the per-run callback holder and arguments stored
 * on a JobStatus.
 */
package com.vivo.vcodeimpl.job;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.vcodeimpl.core.MessageDispatcher;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobScheduleHandler {

    private static final String HANDLER_KEY_JOB_ID = "job_id";
    private static final String HANDLER_KEY_RESCHEDULER = "rescheduler";

    public void attachCallback(@NonNull JobStatus jobStatus, @NonNull JobCallbackHolder jobCallbackHolder, Object object) {
        jobStatus.setCallbackHolder(jobCallbackHolder);
        jobStatus.setJobArgs(object);
    }

    public void clearCallback(@NonNull JobStatus jobStatus) {
        jobStatus.setCallbackHolder(null);
        jobStatus.setJobArgs(null);
    }

    /**
     * An unknown id, including -1 when the bundle lacks the key, is ignored. The callback holder
     * is cleared only after handleJobFinished has run for the status.
     */
    private void rescheduleJob(int jobId, boolean rescheduler) {
        JobStatus jobStatus = SmartScheduler.getInstance().getJobStatus(jobId);
        if (jobStatus != null) {
            jobStatus.setRescheduled(rescheduler);
            SmartScheduler.getInstance().handleJobFinished(jobStatus);
            clearCallback(jobStatus);
        }
    }

    /**
     * Registers the thread with priority 2. Every message is reported as handled, so any code
     * other than 106 is consumed without effect.
     */
    public JobScheduleHandler() {
        // thread key, priority 2
        MessageDispatcher.getInstance().ensureThread("ScheduleHandler",
                2,
                new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 106: reschedule message
                if (msg.what == 106) {
                    Bundle bundle = msg.getData();
                    int jobId = bundle.getInt(HANDLER_KEY_JOB_ID, -1);
                    boolean rescheduler = bundle.getBoolean(HANDLER_KEY_RESCHEDULER, false);
                    rescheduleJob(jobId, rescheduler);
                }
                return true;
            }
        });
    }

    /**
     * When the dispatcher returns no message, the request is dropped and the job is never finished
     * through this path.
     */
    public void postReschedule(int jobId, boolean rescheduler) {
        Message msg = MessageDispatcher.getInstance().obtainMessage("ScheduleHandler", 106);
        if (msg == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(HANDLER_KEY_JOB_ID, jobId);
        bundle.putBoolean(HANDLER_KEY_RESCHEDULER, rescheduler);
        msg.setData(bundle);

        msg.sendToTarget();
    }
}
