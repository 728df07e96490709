/*
 * Acts as the process-wide singleton that keeps unfinished JobStatus entries by job id and
 * JobManagers by manager type. addJob validates a job, cancels any earlier one with the same id,
 * and schedules it through its manager. handleJobStart and handleJobStop are entry points keyed by
 * id that look up the cached status and drive its manager. Finishing is asynchronous:
 * notifyJobFinished goes through JobScheduleHandler, whose thread calls handleJobFinished, and
 * that drops non-periodic jobs from the cache. Most access to the maps synchronizes on this
 * instance.
 */
package com.vivo.vcodeimpl.job;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.HashSet;

/**
 * schedule manager for smart collect
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SmartScheduler {

    public static final String TAG = "SmartScheduler";


    public interface OnJobExecuteListener {
        /**
         * called when a job is schedule in
         * @param context
         * @param job
         */
        void onJobScheduled(Context context, Job job);

        /**
         * called before the job is canceled due to a failing constraint.
         * @param job
         * @return true: reschedule the job.
         *         false:abandon the job.
         */
        boolean onJobStop(Job job);

    }


    private static final SmartScheduler instance = new SmartScheduler();
    private SparseArray<JobStatus> jobStatuses; //保存未执行结束的JobStatus
    /**
     * Keyed by Job.getManagerType(); init registers a JobSchedulerManager under key 1 only.
     */
    private SparseArray<JobManager> jobManagers;
    private boolean inited = false;
    private final HashSet<Object> listeners = new HashSet<>(5);
    private Context context;
    private JobScheduleHandler scheduleHandler;


    public static SmartScheduler getInstance(){
        return instance;
    }


    /**
     * 停止执行SmartCollect
     */
    public synchronized void release() {
        if (!inited) {
            LogUtil.w(TAG, "Not inited yet!!");
            return;
        }

        inited = false;

        jobStatuses.clear();
        for (int i = 0; i < jobManagers.size(); i++) {
            JobManager jobManager = jobManagers.valueAt(i);
            if (jobManager != null) {
                jobManager.onRelease();
            }
        }
    }

    /**
     * 启动SmartScheduler
     */
    public synchronized void init(){
        if (inited) {
            LogUtil.w(TAG, "Inited, ignore!!");
            return;
        }
        jobManagers.put(1, new JobSchedulerManager(context));
        inited = true;
    }


    /**
     * hasJob and findJob each take the lock separately, so the entry can disappear between them
     * and null is returned.
     */
    public Job getJob(int id) {
        if (!hasJob(id)) {
            return null;
        }
        synchronized (this) {
            return findJob(id);
        }
    }

    private Job findJob(int id) {
        JobStatus jobStatus = jobStatuses.get(id);
        if (jobStatus != null) {
            return jobStatus.getJob();
        }
        return null;
    }

    /**
     * cancel job
     */
    public boolean cancelJob(int id, boolean shouldRemove) {
        synchronized (this) {
            Job job = getJob(id);
            if (job != null && this.jobStatuses != null) {
                this.jobStatuses.remove(id);

                //通知具体实现类移除任务
                if (shouldRemove) {
                    JobManager jobManager = jobManagers.get(job.getManagerType());
                    if (jobManager == null) {
                        LogUtil.e(TAG, "No JobManager to process job removing.");
                        return false;
                    }
                    jobManager.removeJob(id);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces any existing status with the same id with a fresh one; nothing is stored when the
     * map was never created.
     */
    public void putJob(@NonNull Job job) {
        synchronized (this) {
            if (this.jobStatuses != null) {
                JobStatus jobStatus = new JobStatus(job);
                this.jobStatuses.put(job.getId(), jobStatus);
            }
        }
    }

    /**
     * check if has job
     */
    public boolean hasJob(int id) {
        synchronized (this){
            return jobStatuses.indexOfKey(id) >= 0;
        }
    }

    private void dispatchJobFinished(@NonNull JobStatus jobStatus) {
        jobStatus.markStopped();
        if (this.listeners != null) {
            try {
                for (Object listener : this.listeners) {
                    // no callback is invoked on listeners
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onJobFinished Callback of OnJobExecuteListener is failed.", e);
            }
        }
    }

    /**
     * add a job
     * @param job
     */
    public boolean addJob(@NonNull Job job) {
        //参数检查
        if(null == job || job.getId() <= 0 || !job.isValid()) {
            return  false;
        }
        JobManager jobManager = jobManagers.get(job.getManagerType());
        if (jobManager == null) {
            LogUtil.e(TAG, "No JobManager to process job adding.");
            return false;
        }

        cancelJobWithManager(job.getId());

        JobStatus jobStatus = new JobStatus(job);

        boolean added = jobManager.scheduleJob(jobStatus);

        if (added) {
            synchronized (this) {
                for (Object listener : this.listeners) {
                    // no callback is invoked on listeners
                }
                // 真正开始执行才缓存
                jobStatuses.put(job.getId(), jobStatus);
            }
        }
        return added;
    }

    public JobManager getJobManager(Job job) {
        if (job != null && jobManagers != null) {
            return jobManagers.get(job.getManagerType());
        }
        return null;
    }



    private void dispatchJobStart(@NonNull JobStatus jobStatus) {
        jobStatus.markStarted();
        try {
            for (Object listener : listeners) {
                // no callback is invoked on listeners
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onJobStart Callback of OnJobExecuteListener is failed.", e);
        }
    }

    /**
     * The mergeRequest value becomes the status's rescheduled flag on the handler thread; the work
     * runs later, not on the caller's thread.
     */
    public void notifyJobFinished(int id, boolean mergeRequest) {
        LogUtil.d(TAG, "notifyJobFinished: " + id);
        scheduleHandler.postReschedule(id, mergeRequest);
    }

    /**
     * Returns false for ids ProcessJobFilter assigns to another process, or for ids with no cached
     * status. The callback holder is attached before startJob so it is in place while the listener
     * runs. When startJob returns false, the job is finished and the holder cleared at once.
     */
    public boolean handleJobStart(int id, @NonNull JobCallbackHolder jobCallbackHolder, Object jobArgs) {
        boolean started = false;

        if (!ProcessJobFilter.isHandledInThisProcess(id)) {
            LogUtil.w(TAG, "Skip to handleJobStart:" + id + ", it is not for this process.");
            return false;
        }

        final JobStatus jobStatus = getJobStatus(id);

        if (jobStatus != null) {
            final Job job = jobStatus.getJob();
            if (job != null) {
                dispatchJobStart(jobStatus);

                //call start
                JobManager jobManager = getJobManager(job);
                if (jobManager != null) {
                    //关联JobStatus对应的callback
                    scheduleHandler.attachCallback(jobStatus, jobCallbackHolder, jobArgs);
                    started = jobManager.startJob(jobStatus);
                }
                if (!started) {
                    handleJobFinished(jobStatus);

                    //移除JobStatus对应的callback
                    scheduleHandler.clearCallback(jobStatus);
                }
                return started;
            }
        }
        //jobStatus无缓存，无法根据jobId进行回调
        LogUtil.e(TAG, "Failed to handleJobStart:" + id + ", jobStatus is not found in the pending list.");
        return false;
    }

    /**
     * Only marks the status as errored; the status stays cached.
     */
    public void dispatchJobError(@NonNull JobStatus jobStatus, Throwable throwable) {
        //报错错误信息
        jobStatus.markError();
        try {
            for (Object listener : listeners) {
                // no callback is invoked on listeners
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onJobFinished Callback of OnJobExecuteListener is failed.", e);
        }
    }

    /**
     * Periodic jobs stay cached. A non-periodic job is removed from the cache, and only manager
     * type 2 is also asked to remove it; a type 1 job stays pending in JobScheduler.
     */
    public void handleJobFinished(@NonNull JobStatus jobStatus){
        jobStatus.markFinished();

        final Job job = jobStatus.getJob();
        if (job != null && !job.isPeriodic()) {
            cancelJob(jobStatus.getJobId(), job.getManagerType() == 2);
        }
        //回调结束
        try {
            for (Object listener : listeners) {
                // no callback is invoked on listeners
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onJobFinished Callback of OnJobExecuteListener is failed.", e);
        }
    }

    /**
     * When TrackerConfigImpl has no context at class load, jobStatuses, jobManagers and
     * scheduleHandler stay null.
     */
    private SmartScheduler() {
        if (TrackerConfigImpl.getInstance() != null && TrackerConfigImpl.getInstance().getContext() != null) {
            context = TrackerConfigImpl.getInstance().getContext();
            jobStatuses = new SparseArray<>();
            jobManagers = new SparseArray<>();
            scheduleHandler = new JobScheduleHandler();
        }
    }

    /**
     * Reads the map without taking the lock.
     */
    public JobStatus getJobStatus(int id) {
        return jobStatuses.get(id);
    }

    /**
     * Returns the manager's stopJob result, which is the reschedule decision. The status is marked
     * stopped and its callback cleared, but it remains cached.
     */
    public boolean handleJobStop(int id) {
        LogUtil.d(TAG, hashCode() + "-onStopJob:" + id);
        boolean stopped = false;
        if (!ProcessJobFilter.isHandledInThisProcess(id)) {
            LogUtil.w(TAG, "Skip to handleJobStop:" + id + ", it is not for this process.");
            return false;
        }

        JobStatus jobStatus = getJobStatus(id);
        if (jobStatus != null) {
            Job job = jobStatus.getJob();
            if (job != null) {
                JobManager jobManager = getJobManager(job);
                if (jobManager != null) {
                    stopped = this.getJobManager(job).stopJob(jobStatus);
                }
                dispatchJobFinished(jobStatus);
                //移除JobStatus对应的callback
                scheduleHandler.clearCallback(jobStatus);
            }
        }
        return stopped;
    }

    /**
     * Same as notifyJobFinished(id, false): the job is finished with the rescheduled flag unset.
     */
    public void finishJob(int id) {
        notifyJobFinished(id, false);
    }

    /**
     * 取消job
     */
    public boolean cancelJobWithManager(int id) {
        return cancelJob(id, true);
    }
}
