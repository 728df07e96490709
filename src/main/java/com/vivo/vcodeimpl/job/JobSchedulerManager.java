/*
 * Implements JobManager on top of Android's JobScheduler, with every job bound to VCodeJobService.
 * scheduleJob turns a Job into a JobInfo whose extras carry the callback class name, policy and
 * initial delay. onRestore, run during construction, rebuilds persisted pending jobs of this
 * package and process into SmartScheduler. startJob and stopJob find the job's listener, either
 * the attached one or one created by reflection, and call it. A periodic job's first run is a
 * one-shot with the initial delay; startJob then clears firstPeriodic and reschedules it as truly
 * periodic.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;
import java.util.Locale;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerManager extends JobManager {
    private JobScheduler jobScheduler;
    private ComponentName componentName;

    public JobSchedulerManager(Context context) {
        super(context);
    }

    /**
     * Runs from the JobManager constructor, before this class's constructor body, so these fields
     * are set before onRestore reads them.
     */
    @Override
    public void onInit() {
        componentName = new ComponentName(getContext(), VCodeJobService.class);
        jobScheduler = (JobScheduler) getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        LogUtil.d("VCodeJobManager", String.format(Locale.CHINA, "onInit, %s, %s", componentName, jobScheduler));
    }

    /**
     * 添加完任务之后，不手动调用开启
     * @return true:加入成功
     *      false:加入失败
     */
    @Override
    public boolean scheduleJob(@NonNull JobStatus jobStatus) {
        Job job = jobStatus.getJob();
        if (null == job ) {
            return false;
        }

        int errorCode = JobScheduler.RESULT_FAILURE;
        if (null != jobScheduler && null != componentName) {
            JobInfo.Builder builder = new JobInfo.Builder(job.getId(), componentName);
            builder.setRequiresDeviceIdle(job.requiresDeviceIdle()) // 是否是在设备闲置状态下运行
                    .setRequiredNetworkType(job.getRequiredNetworkType()) // 网络条件
                    .setRequiresCharging(job.requiresCharging())
                    .setPersisted(job.isPersisted());

            builder.setRequiresBatteryNotLow(job.requiresBatteryNotLow());
            builder.setRequiresStorageNotLow(job.requiresStorageNotLow());

            // A periodic job still flagged firstPeriodic is scheduled as a one-shot after
            // getInitialDelay(). Later schedules use setPeriodic(interval, flex). A non-periodic
            // job treats interval as its minimum latency, e.g. 60000 means no earlier than 60 s
            // after scheduling.
            if(job.isPeriodic()) {
                if(jobStatus.firstPeriodic) {
                    // 首次周期Job按初始延迟执行一次
                    builder.setMinimumLatency(job.getInitialDelay());
                } else {
                    builder.setPeriodic(job.getInterval(), job.getFlex());
                }
            } else {
                //最小延迟时间执行
                builder.setMinimumLatency(job.getInterval());
            }
            //数据
            PersistableBundle persistableBundle = (job.getExtras() != null) ? job.getExtras() : new PersistableBundle();
            // Set to 1 for every periodic job, on first and later schedules alike, and 0
            // otherwise.
            persistableBundle.putInt("smc_first_periodic_job", job.isPeriodic() ? 1 : 0);
            persistableBundle.putString("smc_cb_class_name", job.getCallbackClassName());
            // Stored as the enum ordinal, so reordering the policy constants changes what already
            // persisted jobs decode to.
            persistableBundle.putInt("smc_callback_policy", job.getCallbackPolicy().ordinal());
            persistableBundle.putLong("smc_initial_delay", job.getInitialDelay());
            if (!TextUtils.isEmpty(job.getName())) {
                persistableBundle.putString("smc_job_name", job.getName());
            }
            builder.setExtras(persistableBundle);
            JobInfo jobInfo = builder.build();

            // cancel the job by jobid
            jobScheduler.cancel(job.getId());

            try {
                errorCode = jobScheduler.schedule(jobInfo);
            } catch (IllegalArgumentException e) {
                LogUtil.e("VCodeJobManager", " schedule error", e);
            }
        }
        LogUtil.d("VCodeJobManager", String.format(Locale.CHINA, "result: %d, addJob: %s", errorCode, job));
        return errorCode == JobScheduler.RESULT_SUCCESS;
    }

    //called when restoring from persistent storage
    @Override
    public void onRestore() {
        if (jobScheduler == null) {
            LogUtil.d("VCodeJobManager", "onRestore fail ,job scheduler error");
            return;
        }


        final List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        // An empty pending list logs the same message as a missing scheduler and restores nothing.
        if (jobInfoList == null || jobInfoList.size() == 0) {
            LogUtil.d("VCodeJobManager", "onRestore fail ,job scheduler error");
            return;
        }

        for (int i = 0; i < jobInfoList.size(); i++) {
            final JobInfo jobInfo = jobInfoList.get(i);
            if (jobInfo.getService() != null && getContext().getPackageName().equalsIgnoreCase(jobInfo.getService().getPackageName())) {
                final boolean forThisProcess = ProcessJobFilter.isForThisProcess(jobInfo.getId());
                LogUtil.d("VCodeJobManager", String.format(Locale.CHINA,
                        "restorePersistedJobs:jobInfo = %d, forThisProcess = %b",
                        jobInfo.getId(), forThisProcess));
                if (forThisProcess) {
                    if (jobInfo.isPersisted()) {
                        final Job job = new Job(jobInfo);
                        //获取增加维护的Callback
                        job.setCallback(resolveCallback(job));
                        SmartScheduler.getInstance().putJob(job);
                        LogUtil.d("VCodeJobManager", String.format(Locale.CHINA,
                                "restorePersistedJobs:job = %d", job.getId()));
                    }
                }
            }
        }
        LogUtil.d("VCodeJobManager", String.format("onRestore, %s, %s", componentName, jobScheduler));
    }


    @Override
    public void onRelease() {

    }

    /**
     * The listener's onJobStop result is returned as the reschedule decision. A throwing listener
     * is reported through dispatchJobError and counts as false, as does a job with no resolvable
     * listener.
     */
    @Override
    public boolean stopJob(@NonNull JobStatus jobStatus) {
        Job job = jobStatus.getJob();
        if (null == job ) {
            return false;
        }

        SmartScheduler.OnJobExecuteListener callback = resolveCallback(job);
        if (callback != null) {
            boolean reschedule = false;
            try {
                reschedule = callback.onJobStop(job);
            } catch (Throwable throwable) {
                LogUtil.e("VCodeJobManager", String.format(Locale.CHINA, "Error occurs when stop job#%d", job.getId()), throwable);
                SmartScheduler.getInstance().dispatchJobError(jobStatus, throwable);
            }
            return reschedule;
        }
        return false;
    }

    /**
     * 启动job
     * 注意：首次周期执行的Job相当于非周期Job
     */
    @Override
    public boolean startJob(@NonNull JobStatus jobStatus) {
        Job job = jobStatus.getJob();
        if (null == job ) {
            return false;
        }

        LogUtil.d("VCodeJobManager", String.format("onStartJob: %s", job));

        SmartScheduler.OnJobExecuteListener callback = resolveCallback(job);
        if (callback != null) {
            job.setCallback(callback);
            final boolean handled = scheduleByPolicy(jobStatus);

            // The flag is cleared before scheduleNextPeriodic so scheduleJob takes the setPeriodic
            // branch. This happens after scheduleByPolicy returns, which for the Sync policy means
            // after the listener has run.
            if(jobStatus.firstPeriodic) {
                // 首次周期Job只运行一次
                jobStatus.firstPeriodic = false;
                scheduleNextPeriodic(jobStatus);
            }

            return handled;
        }
        return false;
    }



    /**
     * 通过ID移除Job
     */
    @Override
    public boolean removeJob(int id) {
        boolean removed = false;
        if (null != jobScheduler) {
            //cancel the job specified by jobId.
            jobScheduler.cancel(id);
            LogUtil.i("VCodeJobManager", String.format(Locale.CHINA, "Job#%d is removed.", id));
            removed = true;
        }
        return removed;
    }


    /**
     * Prefers the listener already on the job. Otherwise it instantiates the named class through
     * its no-argument constructor. Returns null when the name is empty, the class is missing or
     * does not implement the listener, or instantiation fails.
     */
    private SmartScheduler.OnJobExecuteListener resolveCallback(@NonNull Job job) {
        SmartScheduler.OnJobExecuteListener jobExecuteListener = job.getCallback();
        if (jobExecuteListener == null) {
            if (!TextUtils.isEmpty(job.getCallbackClassName())) {
                LogUtil.d("VCodeJobManager", String.format("getCallbackFromJob: reflecting from  %s", job.getCallbackClassName()));
                Class<?> clazz = null;
                try {
                    clazz = Class.forName(job.getCallbackClassName());
                    if (SmartScheduler.OnJobExecuteListener.class.isAssignableFrom(clazz)) {
                        jobExecuteListener = (SmartScheduler.OnJobExecuteListener) clazz.newInstance();
                    }
                } catch (ClassNotFoundException e) {
                    LogUtil.e("VCodeJobManager", "Reflecting class failed: ", e);
                } catch (IllegalAccessException e) {
                    LogUtil.e("VCodeJobManager", "Reflecting class failed:", e);
                } catch (InstantiationException e) {
                    LogUtil.e("VCodeJobManager", "Reflecting class failed:", e);
                }
            }
        }
        return jobExecuteListener;
    }

    /**
     * 周期Job的首次执行后，调度后续的周期执行
     * @param jobStatus
     */
    private void scheduleNextPeriodic(@NonNull JobStatus jobStatus) {
        if(jobStatus.getJob() != null && jobStatus.getJob().isPeriodic()) {
            LogUtil.i("VCodeJobManager", String.format(Locale.CHINA, "Schedule for the next non-first periodic job#%d", jobStatus.getJobId()));
            scheduleJob(jobStatus);
        }
    }
}
