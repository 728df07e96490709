/*
 * Runs as a task that detects whether the app has just been upgraded, records it and possibly
 * reports it. It reads the upgrade level, origin level, last recorded version code and target
 * version code from the shared PreferenceStore, then compares them with the installed version code
 * from PackageInfoHolder. It sends a state change to the ReportListener only when the installed
 * code equals the target. Every detected upgrade rewrites the recorded version code, so the same
 * upgrade is not seen twice.
 */
package com.vivo.upgradelibrary;

import android.content.SharedPreferences;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.report.ReportListener;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;


public final class UpgradeSuccessReporter implements Runnable {
    public final UpgrageModleHelper helper;

    public UpgradeSuccessReporter(UpgrageModleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.getClass();
        PreferenceStore preferenceStore = PreferenceStore.instance;
        SharedPreferences prefs = preferenceStore.preferences;
        // Each read falls back to a default when the preferences object is null: 1 for both levels
        // and -1 for both version codes.
        int upgradeLevel = prefs == null ? 1 : prefs.getInt("vivo_upgrade_level", 1);
        prefs = preferenceStore.preferences;
        int upgradeOriginLevel = prefs != null ? prefs.getInt("vivo_upgrade_origin_level", 1) : 1;
        prefs = preferenceStore.preferences;
        int oldVersionCode = prefs == null ? -1 : prefs.getInt("vivo_upgrade_pref_version_code", -1);
        prefs = preferenceStore.preferences;
        int newVersionCode = prefs == null ? -1 : prefs.getInt("vivo_upgrade_new_version_code", -1);
        int currentVersionCode = (int) PackageInfoHolder.INSTANCE.getVersionCode();
        Logger.logInfo("UpgrageModleHelper", "old version: " + oldVersionCode + " , new version: " + currentVersionCode + " target version: " + newVersionCode);
        // -1 means no version was ever recorded, so nothing is compared. Example: recorded 100 and
        // installed 101 enters the branch, while recorded 101 and installed 101 does not.
        if (-1 != oldVersionCode && oldVersionCode < currentVersionCode) {
            Logger.logInfo("UpgrageModleHelper", "do report : ORIGIN_CODE_UPDATE_SUCCESS");
            SharedPreferences.Editor editor = preferenceStore.preferences.edit();
            // Example: target 101 with installed 101 reports. Target 102 with installed 101 skips
            // the report but still stores 101 below.
            if (currentVersionCode == newVersionCode) {
                Logger.logInfo("UpgrageModleHelper", "upgrade success from sdk");
                SharedPreferences setupTimePrefs = preferenceStore.preferences;
                long upgradeSetupTime = -1L;
                if (setupTimePrefs != null) {
                    upgradeSetupTime = setupTimePrefs.getLong("vivo_upgrade_setup_time", -1L);
                }
                ReportListener reportListener = ModuleBridgeManager.INSTANCE.getReportListener();
                String packageName = PackageInfoHolder.INSTANCE.getPackageName();
                String versionCodeString = Integer.toString(newVersionCode);
                SharedPreferences setupWayPrefs = preferenceStore.preferences;
                String mode = "";
                if (setupWayPrefs != null) {
                    mode = setupWayPrefs.getString("vivo_upgrade_setup_way", "");
                }
                reportListener.onStateChanged(packageName, upgradeLevel, upgradeOriginLevel, versionCodeString, mode, String.valueOf(upgradeSetupTime));
                // The removal goes through the same editor, so it takes effect only with the
                // commit below.
                editor.remove("vivo_upgrade_setup_time");
            }
            // Saving the installed code makes the next run see recorded equal to installed and
            // skip.
            editor.putInt("vivo_upgrade_pref_version_code", currentVersionCode);
            editor.commit();
            Logger.logInfo("UpgrageModleHelper", "old version: " + oldVersionCode + " new version: " + currentVersionCode + " update success ");
            return;
        }
        Logger.logInfo("UpgrageModleHelper", "do not report : ORIGIN_CODE_UPDATE_SUCCESS");
    }
}
