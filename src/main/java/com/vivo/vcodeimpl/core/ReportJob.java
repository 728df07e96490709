/*
 * On each scheduled run, decides on a pool thread whether to start uploads. A missing module
 * config for this process, or a blocked report state, ends the run. During the configured
 * screen-on or charging busy hours, uploads go ahead only for a random sample set by that mode's
 * report rate; outside both windows they always go ahead. An upload pass schedules each active,
 * non-exempt module, then schedules uninstall reporting for remaining uninstalled ids that still
 * have module info.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.SmartScheduler;

import app.upload.EventReportManager;
import upload.UploadManager;
import util.TimeUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class ReportJob implements SmartScheduler.OnJobExecuteListener {

    private final static Random random = new Random();

    /**
     * Written on the pool thread at each run and read by the busy-window and rate helpers, which
     * depend on it being non-null.
     */
    private ModuleConfig moduleConfig;
    @Override
    public boolean onJobStop(Job job) {
        return false;
    }

    @Override
    public void onJobScheduled(Context context, Job job) {
        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                String selfId = ModuleIdManager.getSelfModuleId();
                moduleConfig = ConfigManager.getInstance().getModuleConfig(selfId);
                if(moduleConfig == null){
                    LogUtil.w("JobVCodeReport", "VCode Report Job Skip Reason ModuleConfig is Null");
                    return;
                }

                if (CoreStateManager.getInstance().isReportBlocked()) {
                    return;
                }

                // Only the clock is compared with the configured hours; the actual screen or
                // charging state is not read here.
                if (isScreenOnBusy()) {
                    if (isReportAllowed(1)) {
                        applyPowerSaving();
                    }
                    return;
                }

                if (isChargingBusy()) {
                    if (isReportAllowed(2)) {
                        applyPowerSaving();
                    }
                    return;
                }

                applyPowerSaving();
            }
        });

    }

    private void applyPowerSaving() {
        List<String> homeIds = ModuleIdManager.getActiveModuleIds();
        // With no active module ids the uninstall pass is skipped as well.
        if (homeIds.isEmpty()) return;
        List<String> uninstallIds = ModuleIdManager.getUninstallIds();
        for (String homeId : homeIds) {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(homeId);
            if (!TextUtils.isEmpty(homeId) && null != config && !config.isPowerSavingExempt()) {
                LogUtil.d("JobVCodeReport", "power saving schedule " + homeId + " task!");
                UploadManager.getInstance().schedule(homeId, true);
                EventReportManager.getInstance().reportFileDataFromDb(homeId, true);
                // extraupload.UploadManager: its uploads are upload.UploadManager's in this tree
                // (a second call while the first runs is skipped).
                UploadManager.getInstance().schedule(homeId, true);
                if (null != uninstallIds && uninstallIds.size() > 0) {
                    // Removing active ids from the uninstall list stops a module scheduled above
                    // from also getting an uninstall report.
                    uninstallIds.remove(homeId);
                }
            }
        }
        if (null != uninstallIds && uninstallIds.size() > 0) {
            for (String uninstallId : uninstallIds) {
                // Uninstall reporting needs both known module info and a non-exempt config for the
                // id.
                if (null != ModuleIdManager.findModuleInfo(uninstallId)) {
                    ModuleConfig config = ConfigManager.getInstance().getModuleConfig(uninstallId);
                    if (!TextUtils.isEmpty(uninstallId) && null != config && !config.isPowerSavingExempt()) {
                        LogUtil.d("JobVCodeReport", "power saving schedule uninstall " + uninstallId + " task！");
                        ConnectionInfoHolder.getInstance().scheduleUninstall(uninstallId);
                    }
                }
            }
        }
    }

    private boolean isChargingBusy() {
        long now = System.currentTimeMillis();
        int start = moduleConfig.getPowerConfig().getChargingBusyStart();
        int end = moduleConfig.getPowerConfig().getChargingBusyEnd();
        LogUtil.d("JobVCodeReport", String.format(Locale.CHINA, "charging busy time form %d to %d", start, end));
        return isInBusyWindow(now, start, end);
    }

    private boolean isScreenOnBusy() {
        long now = System.currentTimeMillis();
        int start = moduleConfig.getPowerConfig().getScreenOnBusyStart();
        int end = moduleConfig.getPowerConfig().getScreenOnBusyEnd();
        LogUtil.d("JobVCodeReport", String.format(Locale.CHINA, "screen on busy time form %d to %d", start, end));
        return isInBusyWindow(now, start, end);
    }

    /**
     * Rate is a percent. point = (100 - rate) * 100, and the report passes when a draw in 0..9999
     * exceeds it. Example: rate 30 gives point 7000, passing about 30% of runs; rate 0 never
     * passes. An unknown mode counts as 100.
     */
    private boolean isReportAllowed(int mode) {
        int reportRate;
        switch (mode) {
            case 1:
                reportRate = moduleConfig.getPowerConfig().getScreenOnReportRate();
                break;
            case 2:
                reportRate = moduleConfig.getPowerConfig().getChargingReportRate();
                break;
            default:
                reportRate = 100;
        }
        if (100 == reportRate) {
            return true;
        }
        int ran = random.nextInt((10000));
        int point = (int) (((100 - reportRate) / 100.0) * 10000);
        LogUtil.d("JobVCodeReport", String.format(Locale.CHINA, "Report Rate %d Random %d ", point, ran));
        return ran > point;
    }

    /**
     * Start is inclusive and end exclusive, in hours. When start >= end the window wraps past
     * midnight. Example: 22 to 6 covers 22, 23 and 0 through 5. Equal values cover every hour.
     */
    public static boolean isInBusyWindow(long time, int start, int end) {
        int hour = TimeUtils.getHourOfDay(time);
        if (start < end) {
            return hour >= start && hour < end;
        } else {
            return (hour >= start && hour < 24) || (hour >= 0 && hour < end);
        }
    }

    public ReportJob() {}

}
