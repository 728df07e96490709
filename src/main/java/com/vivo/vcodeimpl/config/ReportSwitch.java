/*
 * Reads module configs from ConfigManager and falls back to a fresh default Rule when a module has
 * none, so every limit getter returns a number before any config arrives. The switches stack from
 * global to module level. The global check needs the tracker switch and an open core state, and
 * the module check adds the config's core switch and the fuse state. The network check first
 * refreshes the network type when given a context.
 */
package com.vivo.vcodeimpl.config;

import android.content.Context;

import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.event.alert.FuseManager;

/**
 * Whether the tracker may upload, for all modules, one module or one event, and the upload limits
 * of a module from its config.
 */
public final class ReportSwitch {
    private ReportSwitch() {
    }

    private static ModuleConfig.Rule rule(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        // A missing config gives the defaults, so getDataThreshold of an unknown module returns 5
        // MiB.
        return config == null ? new ModuleConfig.Rule() : config.getRule();
    }

    /**
     * Tracking is on and the server didn't switch the core off.
     */
    public static boolean isEnabled() {
        return TrackerConfigImpl.getInstance().isTrackerEnabled() && CoreStateManager.getInstance().isEipOpen();
    }

    /**
     * Tracking is on for the module: on in general, not switched off by its config, not fused.
     */
    public static boolean isEnabled(String moduleId) {
        // Only the exact string "0" switches a module off; null, "" or "2" leave it on.
        return isEnabled() && !"0".equals(rule(moduleId).getCoreSwitch())
                && !FuseManager.getInstance().isFusing(moduleId);
    }

    public static boolean isReportEnabled(String moduleId) {
        return isEnabled(moduleId);
    }

    public static boolean isAllowed(ModuleConfig moduleConfig) {
        // Same test as isEnabled(String), but on a config the caller already holds; a null config
        // fails.
        return moduleConfig != null && isEnabled()
                && !"0".equals(moduleConfig.getRule().getCoreSwitch())
                && !FuseManager.getInstance().isFusing(moduleConfig.getModuleId());
    }

    /**
     * The event may go out on the current network: there is one, and it is Wi-Fi when the event's
     * config asks for Wi-Fi only.
     */
    public static boolean isAllowed(Context context, String moduleId, String eventId) {
        if (context != null) {
            NetworkUtils.updateNetWorkType(context);
        }
        if (!NetworkUtils.isAvailable()) {
            return false;
        }
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        // An event without a config, or with netLimit other than 1, may go out on any available
        // network.
        return eventConfig == null || eventConfig.netLimit != 1 || NetworkUtils.isWifi();
    }

    public static long getDataThreshold(String moduleId) {
        return rule(moduleId).dataThreshold;
    }

    public static long getWifiThreshold(String moduleId) {
        return rule(moduleId).wifiThreshold;
    }

    public static long getFileDataThreshold(String moduleId) {
        return rule(moduleId).fileDataThreshold;
    }

    public static long getFileWifiThreshold(String moduleId) {
        return rule(moduleId).fileWifiThreshold;
    }

    public static long getDelayUploadTime(String moduleId) {
        return rule(moduleId).delayUploadTime;
    }

    public static long getTriggerUploadSize(String moduleId) {
        return rule(moduleId).triggerUploadSize;
    }

    public static int getSaveNumThreshold(String moduleId) {
        return rule(moduleId).saveNumThreshold;
    }

    public static int getFrequent(String moduleId) {
        return rule(moduleId).frequent;
    }
}
