/*
 * Provides the shared base for job backends: the constructor stores the context, then calls onInit
 * and onRestore, so a subclass must be ready for those hooks before its own constructor body runs.
 * scheduleByPolicy hands a started job to its listener in the way the job's callback policy
 * selects. It may call the listener inline, on the shared thread pool, or not at all.
 * callOnJobScheduled is the single place the listener is invoked. It marks the status as scheduled
 * first and turns any listener failure into an error dispatch on SmartScheduler plus a rethrown
 * RuntimeException.
 */
package com.vivo.vcodeimpl.job;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

import java.util.Locale;

/**
 * manager for job schedule
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class JobManager {


    /**
     * schedule job
     *
     * @return true:加入成功
     *      false:加入失败
     */
    public abstract boolean scheduleJob(@NonNull JobStatus jobStatus);

    public abstract void onInit();

    //called when restoring from persistent storage
    public abstract void onRestore();

    public abstract boolean startJob(@NonNull JobStatus jobStatus);

    public abstract boolean stopJob(@NonNull JobStatus jobStatus);

    public abstract boolean removeJob(int jobId);

    public abstract void onRelease();

    /**
     * Marks the status scheduled before calling the listener. On success it returns false, so the
     * Sync branch of scheduleByPolicy reports false. Any throwable is logged, reported through
     * dispatchJobError, and rethrown wrapped, so callers never see a false return for a failed
     * listener.
     */
    private boolean callOnJobScheduled(@NonNull JobStatus status, @NonNull Job job, @NonNull SmartScheduler.OnJobExecuteListener jobExecuteListener) {
        try {
            //start
            status.markScheduled();
            jobExecuteListener.onJobScheduled(context, job);
            LogUtil.d("JobManager", String.format("Call onJobScheduled: %s", job.getName()));
            return false;
        } catch (Throwable throwable) {
            LogUtil.e("JobManager", String.format(Locale.CHINA, "Error occurs when start job#%d", job.getId()), throwable);
            //分发执行错误
            SmartScheduler.getInstance().dispatchJobError(status, throwable);
            throw new RuntimeException(String.format("Error occurs when calling onJobScheduled(): #%d, %s", job.getId(), job.getName()), throwable);
        }
    }

    /**
     * Returns false without touching the status when the job or its listener is null. Otherwise
     * the result depends on the policy branch taken.
     */
    public boolean scheduleByPolicy(@NonNull JobStatus jobStatus) {
        final Job job = jobStatus.getJob();
        if (job == null) {
            return false;
        }
        final SmartScheduler.OnJobExecuteListener callback = job.getCallback();
        boolean scheduled = false;

        if (callback == null) {
            return false;
        }
        switch (job.getCallbackPolicy()) {
            case Sync:{
                // run on UI thread or JobService thread.
                scheduled = callOnJobScheduled(jobStatus, job, callback);
            }
            break;
            // Reports true at once, before the listener has run. On the pool thread, finishJob
            // only follows a normal return; if the listener throws, the wrapped exception leaves
            // run() and finishJob is skipped.
            case BuiltInAsyncThread: {
                // run in a thread started by built in smc
                LogUtil.d("JobManager", String.format(Locale.CHINA, "callOnJobScheduledByPolicy:job#%d, %s, BuiltInAsyncThread", job.getId(), job.getName()));
                VCodeThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JobManager", String.format(Locale.CHINA, "callOnJobScheduledByPolicy:job#%d, %s, runInBackground", job.getId(), job.getName()));
                        invokeOnJobScheduled(JobManager.this, jobStatus, job, callback);
                        //finish the job automatically when BuiltInAsyncThread is specified.
                        SmartScheduler.getInstance().finishJob(jobStatus.getJobId());
                    }
                });
                scheduled = true;
            }
            break;
            // The listener's own return value is ignored and true is reported, because the work
            // goes on in the caller's thread or process. A thrown exception still propagates out
            // of this method.
            case CustomAsyncThread:
            case CustomAsyncProcess: {
                // run on their own threads or processes
                callOnJobScheduled(jobStatus, job, callback);
                scheduled = true;
            }
            break;
            // No listener is called: the job is finished straight away and scheduled stays false.
            case BuiltInAsyncProcess:
                //currently NA
                //finish the job now
                SmartScheduler.getInstance().finishJob(jobStatus.getJobId());
                break;
        }
        return scheduled;
    }

    /**
     * Gives other code a way to reach the private callOnJobScheduled; the BuiltInAsyncThread
     * runnable uses it with this manager.
     */
    public static boolean invokeOnJobScheduled(JobManager jobManager, JobStatus status, Job job, SmartScheduler.OnJobExecuteListener jobExecuteListener) {
        return jobManager.callOnJobScheduled(status, job, jobExecuteListener);
    }


    private final Context context;

    public final Context getContext() {
        return context;
    }

    /**
     * The context is assigned before onInit and onRestore because both hooks may call
     * getContext().
     */
    public JobManager(Context context) {
        this.context = context;
        onInit();
        onRestore();
    }
}
