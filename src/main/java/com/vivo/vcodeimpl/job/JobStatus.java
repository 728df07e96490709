/*
 * Wraps one Job with a state code and the callback holder of its current run. The mark methods
 * move the state, and markFinished also reports back to the platform. State, the reschedule flag,
 * the holder and the arguments are volatile, so a run started on one thread can be finished from
 * another.
 */
package com.vivo.vcodeimpl.job;

/**
 * The state of one scheduled job: scheduled, started, finished, stopped or failed, whether it is
 * to run again, and the platform's side of its current run.
 */
public class JobStatus {
    public static final int STATE_PENDING = 0;
    public static final int STATE_SCHEDULED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_ERROR = 5;

    private final Job job;
    /** The first run of a periodic job is scheduled as a one-off; the period follows it. */
    public boolean firstPeriodic;
    /**
     * Every new status starts as pending, code 0.
     */
    private volatile int state = STATE_PENDING;
    private volatile boolean rescheduled;
    private volatile JobCallbackHolder callbackHolder;
    private volatile Object jobArgs;

    public JobStatus(Job job) {
        this.job = job;
        // Taken from the job once. A null job gives false here, and getJobId then returns -1.
        this.firstPeriodic = job != null && job.isPeriodic();
    }

    public Job getJob() {
        return job;
    }

    public int getJobId() {
        return job == null ? -1 : job.getId();
    }

    public int getState() {
        return state;
    }

    public void markScheduled() {
        state = STATE_SCHEDULED;
    }

    public void markStarted() {
        state = STATE_STARTED;
    }

    /**
     * Done: the platform is told, and asked to run it again if it is to be rescheduled.
     */
    public void markFinished() {
        state = STATE_FINISHED;
        // The holder is read once into a local, so a concurrent setCallbackHolder can't change it
        // between the check and the call. With no holder, only the state changes.
        JobCallbackHolder holder = callbackHolder;
        if (holder != null) {
            // The current rescheduled value is passed on, so setRescheduled must be called before
            // markFinished to take effect.
            holder.jobFinished(rescheduled);
        }
    }

    public void markStopped() {
        state = STATE_STOPPED;
    }

    public void markError() {
        state = STATE_ERROR;
    }

    public boolean isRescheduled() {
        return rescheduled;
    }

    public void setRescheduled(boolean rescheduled) {
        this.rescheduled = rescheduled;
    }

    public JobCallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    public void setCallbackHolder(JobCallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    public Object getJobArgs() {
        return jobArgs;
    }

    public void setJobArgs(Object jobArgs) {
        this.jobArgs = jobArgs;
    }
}
