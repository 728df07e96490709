/*
 * Holds the tracker's process-wide state in one singleton built at class load. Modules are
 * registered through init or initById, and the first module that starts also starts the job
 * scheduler, the quality counters and the daily upload job. The coreDisabled flag and the
 * power-saving setting drive isPaused and its aliases. isUploadEnabled combines whether any module
 * has started, the flag and the network. The screen and charging probes read the platform on every
 * call and keep no state; without a tracker context they return false.
 */
package com.vivo.vcodeimpl.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.SmartScheduler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.quality.QualityManager;
import util.TimeUtils;

/**
 * The tracker's state: which modules are started, whether the server switched the core off, and
 * the device conditions (network, screen, battery saver, charging, foreground) that decide when
 * stored events may be uploaded.
 */
public final class CoreStateManager {
    private static final String TAG = RuleUtil.genTag(CoreStateManager.class);
    private static final CoreStateManager INSTANCE = new CoreStateManager();

    /**
     * Module ids that passed init. Because add returns false for a repeat, config loading runs
     * once per id, and a non-empty set is what isInitialized reports.
     */
    private final Set<String> initializedModules = ConcurrentHashMap.newKeySet();
    /**
     * Volatile because setCoreDisabled writes it while other threads read it in the upload checks
     * without a lock.
     */
    private volatile boolean coreDisabled;
    /**
     * Read and written only inside the synchronized addReportJob, which keeps the report job to
     * one per process.
     */
    private boolean reportJobAdded;

    private CoreStateManager() {
    }

    public static CoreStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a module: registers it and loads (or requests) its config.
     */
    public void init(ModuleInfo moduleInfo) {
        // A null module, or an id that RuleUtil rejects, is dropped without a log line.
        if (moduleInfo == null || !RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            return;
        }
        // Registration runs on every call, repeats included, so initById can find the module
        // later. Only the steps below are limited to the first call per id.
        ModuleIdManager.addModule(moduleInfo);
        if (initializedModules.add(moduleInfo.getModuleId())) {
            LogUtil.i(TAG, "init module " + moduleInfo.getModuleId());
            ConfigManager.getInstance().initConfig(moduleInfo);
            addReportJob();
        }
    }

    /**
     * Starts the tracker's job scheduler and the quality counters (QualityManager, whose saves and
     * reports run on the thread its init sets up), and hands the scheduler the upload job of the stored events
     * (ReportJob), once a process, in the nightly window the quality report job takes.
     */
    private synchronized void addReportJob() {
        if (reportJobAdded) {
            return;
        }
        reportJobAdded = true;
        // The scheduler is initialised here, before addJob hands it the job further down.
        SmartScheduler.getInstance().init();
        QualityManager.getInstance().init();
        Job.Builder builder = new Job.Builder(new ReportJob());
        builder.setName("ReportJob");
        // Test mode opens a one-hour window from the current hour; a call at 14:20 gives 14 to 15,
        // so the job can run at once.
        if (TestUtil.isInnerTestMode()) {
            int beginHour = TimeUtils.getHourOfDay(System.currentTimeMillis());
            builder.setDailyWindow(beginHour, beginHour + 1, true);
        } else if (SystemUtil.isAIEMainProcess(context())) {
            builder.setDailyWindow(1, 6, true);
        } else {
            builder.setDailyWindow(0, 5, true);
        }
        SmartScheduler.getInstance().addJob(builder.build());
    }

    public void initById(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Only a module that init has already registered can be found here; an unknown id is
        // logged and ignored.
        ModuleInfo moduleInfo = ModuleIdManager.getModuleInfo(moduleId);
        if (moduleInfo == null) {
            LogUtil.w(TAG, "initById: unknown module " + moduleId);
            return;
        }
        init(moduleInfo);
    }

    /**
     * The server's core switch: while disabled nothing is uploaded.
     */
    public void setCoreDisabled(boolean disabled) {
        LogUtil.i(TAG, "core disabled " + disabled);
        coreDisabled = disabled;
    }

    /**
     * May be null before the tracker config has a context, so the probes that use it check for
     * null.
     */
    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    public boolean isInitialized() {
        return !initializedModules.isEmpty();
    }

    public boolean isConfigReady() {
        return isInitialized();
    }

    public boolean isPowerSaving() {
        return TrackerConfigImpl.getInstance().isPowerSavingEnabled();
    }

    /**
     * True when the core switch is off or power saving is on; every alias below returns this same
     * value.
     */
    public boolean isPaused() {
        return coreDisabled || isPowerSaving();
    }

    public boolean isRestricted() {
        return isPaused();
    }

    public boolean isLocked() {
        return isPaused();
    }

    public boolean isUploadBlocked() {
        return isPaused();
    }

    public boolean isUploadSuspended() {
        return isPaused();
    }

    public boolean isReportBlocked() {
        return isPaused();
    }

    public boolean isBusy() {
        return isPaused();
    }

    /**
     * The user experience programme is open: tracking is on and the server didn't switch it off.
     */
    public boolean isEipOpen() {
        return !coreDisabled && TrackerConfigImpl.getInstance().isTrackerEnabled();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isAvailable();
    }

    public boolean isNetworkReady() {
        return isNetworkAvailable();
    }

    public boolean isUploadEnabled() {
        // Needs at least one started module, the core switch on and a network. Power saving is not
        // part of this check; isPaused covers it.
        return isInitialized() && !coreDisabled && isNetworkAvailable();
    }

    public boolean isUploadReady() {
        return isUploadEnabled();
    }

    public boolean isUploadAllowed() {
        return isUploadEnabled();
    }

    public boolean isUploadPermitted() {
        return isUploadEnabled();
    }

    public boolean isAllowed() {
        return isUploadEnabled();
    }

    public boolean isScreenOn() {
        // With no context the screen counts as off, so isScreenOff then returns true.
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public boolean isScreenOff() {
        return !isScreenOn();
    }

    public boolean isCharging() {
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        // Passing a null receiver for the sticky battery broadcast only returns its last intent
        // and registers nothing.
        Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        // A missing status reads as -1 and counts as not charging. A full battery still plugged in
        // counts as charging.
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Whether the app's process is in front of the user.
     */
    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance, where lower values are more
        // important. Foreground and visible processes pass; a service or cached process does not.
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public boolean isInBackground() {
        return !isForeground();
    }
}
