/*
 * Describes a scheduled job as plain fields, filled either by Builder or by the JobInfo
 * constructor. Builder starts from a listener; the constructor rebuilds the job from what the
 * platform kept plus its extras bundle. The extras carry what JobInfo has no place for: the
 * listener's class name, callback policy, initial delay, name and a first-periodic flag. Ids come
 * from ProcessJobFilter, and isValid checks that an id and either a listener or a class name are
 * present.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobInfo;
import android.os.PersistableBundle;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * A job the tracker has the platform run: what runs it (a listener, or its class name for a job
 * restored after a restart), on which thread (CallbackPolicy), when (once after a delay, or each
 * day within a window of hours), and under which conditions (network, charging, idle).
 */
public class Job {
    /** Manager type of jobs run by the platform's JobScheduler. */
    public static final int MANAGER_JOB_SCHEDULER = 1;

    /**
     * Where the job's listener runs: on the calling thread, on a thread of the tracker (which ends
     * the job itself), or on the listener's own thread or process (which ends it by finishJob).
     */
    public enum CallbackPolicy {
        Sync, BuiltInAsyncThread, CustomAsyncThread, CustomAsyncProcess, BuiltInAsyncProcess
    }

    private int id;
    private String name;
    /**
     * Nothing in this class assigns another value, so every job reports the JobScheduler type.
     */
    private int managerType = MANAGER_JOB_SCHEDULER;
    private SmartScheduler.OnJobExecuteListener callback;
    private String callbackClassName;
    private CallbackPolicy callbackPolicy = CallbackPolicy.Sync;
    private boolean periodic;
    private boolean persisted;
    private long interval;
    private long flex;
    private long initialDelay;
    /**
     * Defaults to no network requirement until the builder or the restored JobInfo sets one.
     */
    private int requiredNetworkType = JobInfo.NETWORK_TYPE_NONE;
    private boolean requiresCharging;
    private boolean requiresDeviceIdle;
    private boolean requiresBatteryNotLow;
    private boolean requiresStorageNotLow;
    private PersistableBundle extras;

    private Job() {
    }

    /**
     * The job as the platform kept it across a restart; its listener is found again by class name.
     */
    public Job(JobInfo jobInfo) {
        this.id = jobInfo.getId();
        this.periodic = jobInfo.isPeriodic();
        this.persisted = jobInfo.isPersisted();
        // A one-off job has no interval in JobInfo, so its minimum latency is stored in interval
        // instead.
        this.interval = periodic ? jobInfo.getIntervalMillis() : jobInfo.getMinLatencyMillis();
        this.flex = jobInfo.getFlexMillis();
        this.requiredNetworkType = jobInfo.getNetworkType();
        this.requiresCharging = jobInfo.isRequireCharging();
        this.requiresDeviceIdle = jobInfo.isRequireDeviceIdle();
        this.requiresBatteryNotLow = jobInfo.isRequireBatteryNotLow();
        this.requiresStorageNotLow = jobInfo.isRequireStorageNotLow();
        PersistableBundle bundle = jobInfo.getExtras();
        this.extras = bundle;
        if (bundle != null) {
            // Without extras the class name stays null, and because this constructor never sets
            // callback, such a restored job fails isValid.
            this.callbackClassName = bundle.getString("smc_cb_class_name");
            int policy = bundle.getInt("smc_callback_policy", CallbackPolicy.Sync.ordinal());
            CallbackPolicy[] policies = CallbackPolicy.values();
            // An ordinal outside the enum, for example 9 when there are five policies, falls back
            // to Sync instead of throwing.
            this.callbackPolicy = policy >= 0 && policy < policies.length ? policies[policy] : CallbackPolicy.Sync;
            this.initialDelay = bundle.getLong("smc_initial_delay", 0L);
            this.name = bundle.getString("smc_job_name");
            // With this flag at 1, a job whose first run went to the platform as a one-off is
            // still reported as periodic.
            if (bundle.getInt("smc_first_periodic_job", 0) == 1) {
                this.periodic = true;
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getManagerType() {
        return managerType;
    }

    public SmartScheduler.OnJobExecuteListener getCallback() {
        return callback;
    }

    public void setCallback(SmartScheduler.OnJobExecuteListener callback) {
        this.callback = callback;
    }

    public String getCallbackClassName() {
        return callbackClassName;
    }

    public CallbackPolicy getCallbackPolicy() {
        return callbackPolicy;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public long getInterval() {
        return interval;
    }

    public long getFlex() {
        return flex;
    }

    public long getInitialDelay() {
        return initialDelay;
    }

    public int getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public boolean requiresDeviceIdle() {
        return requiresDeviceIdle;
    }

    public boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    public boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }

    public PersistableBundle getExtras() {
        return extras;
    }

    /**
     * It has an id and something to run it.
     */
    public boolean isValid() {
        // A builder that never received setName keeps id 0 and fails here; ids from buildJobId are
        // always positive.
        return id > 0 && (callback != null || !TextUtils.isEmpty(callbackClassName));
    }

    @Override
    public String toString() {
        return "Job{id=" + id + ", name='" + name + "', periodic=" + periodic + ", interval=" + interval
                + ", initialDelay=" + initialDelay + ", policy=" + callbackPolicy + '}';
    }

    /**
     * Builds a job around its listener.
     */
    public static class Builder {
        private final Job job = new Job();

        public Builder(SmartScheduler.OnJobExecuteListener callback) {
            job.callback = callback;
            // The class name is recorded so a restored job can be matched back to its listener. A
            // null listener leaves both fields null.
            job.callbackClassName = callback == null ? null : callback.getClass().getName();
        }

        /**
         * The job's name; its id follows from the name and the process.
         */
        public Builder setName(String name) {
            job.name = name;
            // Calling setName again replaces both the name and the id.
            job.id = ProcessJobFilter.buildJobId(name);
            return this;
        }

        /**
         * The network the job needs, one of JobInfo.NETWORK_TYPE_*.
         */
        public Builder setRequiredNetworkType(int networkType) {
            job.requiredNetworkType = networkType;
            return this;
        }

        /**
         * Whether the job is kept across reboots.
         */
        public Builder setPersisted(boolean persisted) {
            job.persisted = persisted;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            job.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setCallbackPolicy(CallbackPolicy policy) {
            job.callbackPolicy = policy;
            return this;
        }

        /**
         * Runs the job once a day between the two hours (0 to 24); randomly within the window when
         * asked, so that not all phones come at the same time.
         */
        public Builder setDailyWindow(int beginHour, int endHour, boolean randomize) {
            // For example, with beginHour 2 and endHour 5 at 10:00, today's 02:00 plus a 3-hour
            // window ends at 05:00, which has already passed. begin therefore moves to tomorrow
            // 02:00, and delay is 16 hours, plus up to 3 more hours when randomized.
            long now = System.currentTimeMillis();
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(now);
            // Only the start hour is clamped to 0 through 23.
            begin.set(Calendar.HOUR_OF_DAY, Math.max(0, Math.min(23, beginHour)));
            begin.set(Calendar.MINUTE, 0);
            begin.set(Calendar.SECOND, 0);
            begin.set(Calendar.MILLISECOND, 0);
            // An endHour at or before beginHour still yields a 1-hour window.
            long windowMillis = TimeUnit.HOURS.toMillis(Math.max(1, endHour - beginHour));
            // Inside today's window, say at 03:00 in the example above, begin stays at 02:00, so
            // delay clamps to 0 and the job may run at once.
            if (begin.getTimeInMillis() + windowMillis <= now) {
                begin.add(Calendar.DAY_OF_YEAR, 1);
            }
            long delay = Math.max(0L, begin.getTimeInMillis() - now);
            if (randomize) {
                // The random part is added after the clamp, so it can push the first run past the
                // window's end.
                delay += (long) (new Random().nextDouble() * windowMillis);
            }
            // Later runs repeat one day apart, with the window length passed as flex.
            job.periodic = true;
            job.initialDelay = delay;
            job.interval = TimeUnit.DAYS.toMillis(1);
            job.flex = windowMillis;
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
