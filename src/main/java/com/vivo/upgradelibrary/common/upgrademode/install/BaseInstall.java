/*
 * Shared base for the install modes: it works out which package an update targets, gates whether a
 * mode may run, performs the checked silent install, and records how an install was started.
 * Subclasses supply install() and may override the three gate checks, which canUseMode() combines.
 * installSilently() first asks PathManager.computeFileHash for a usable path, sets status 80,
 * enables the install receiver for timing-triggered requests, then calls SilentInstallUtils.
 * Subclasses call recordSetupWay() before starting the install, so preferences and the report
 * listener see the chosen way first.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.SilentInstallUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseInstall implements Installable {

    /**
     * Package the update targets: the update info's package name when it is set and non-empty,
     * otherwise this app's own package.
     */
    public final String pkgName;
    /**
     * True when the target package is this app itself; SilentTimingInstall uses it to pick
     * reinstall and its permission check.
     */
    public final boolean selfPackage;
    public final Context context;
    public final AppUpdateInfo updateInfo;
    /**
     * Bound to the main looper, so work posted from recordSetupWay runs on the UI thread even when
     * install runs on a pool thread.
     */
    public final Handler handler;

    public BaseInstall(Context context, AppUpdateInfo appUpdateInfo) {
        this.context = context;
        this.updateInfo = appUpdateInfo;
        this.handler = new Handler(Looper.getMainLooper());
        // Null update info and an empty package name both fall back to the host package.
        this.pkgName = appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getPkgName())
                ? appUpdateInfo.getPkgName() : PackageInfoHolder.INSTANCE.getPackageName();
        this.selfPackage = PackageInfoHolder.INSTANCE.getPackageName().equals(pkgName);
    }

    /**
     * Builds a default request for a file path and passes it to the subclass's install(). The
     * request allows reinstall, uses level -1, the generic version keys, the host package as
     * target and is not timing-triggered. For pool-run modes a true result only means the work was
     * queued.
     */
    public final boolean installFromPath(String path) {
        final InstallRequest r = new InstallRequest();
        r.path = path;
        r.level = -1;
        r.reinstall = true;
        r.versionCodeKey = "vivo_upgrade_pref_version_code";
        r.newVersionKey = "vivo_upgrade_new_version_code";
        r.targetPkg = PackageInfoHolder.INSTANCE.getPackageName();
        r.fromTiming = false;
        return install(r);
    }

    /**
     * Default gates all pass; subclasses override the ones their mode depends on.
     */
    public boolean isPathFitThisMode() {
        return true;
    }

    public boolean isModeEnabled() {
        return true;
    }

    public boolean hasInstallPermission() {
        return true;
    }

    /**
     * Evaluation stops at the first false gate, so later checks and their logging are skipped.
     */
    public final boolean canUseMode() {
        return isPathFitThisMode() && isModeEnabled() && hasInstallPermission();
    }

    /**
     * Returns true only when SilentInstallUtils reports 1. Any other code disables the install
     * receiver and goes to the report listener as a string.
     */
    public final boolean installSilently(InstallRequest r) {
        PathManager pathManager = PathManager.INSTANCE;
        // A null result means the file failed the pre-install check; the file at r.path is then
        // deleted and false returned without changing status.
        String filePath = PathManager.computeFileHash(updateInfo, r.path);
        if (filePath != null) {
            AtomicBoolean initFlag = DownloadStateStore.initialized;
            // Status 80 is set only once the file check has passed, just before installing.
            DownloadStateStore.instance.setStatus(80, pkgName);
            // Only timing-triggered requests touch MyPackageInstallReceiver. Its state is changed
            // only when it is not already enabled, and DONT_KILL_APP keeps this process running.
            // Any failure is ignored, so the install still goes ahead.
            if (r.fromTiming) {
                Context receiverContext = context;
                boolean debug = ExtendUtils.debug;
                if (receiverContext != null) {
                    // 确保安装结果广播接收器处于启用状态
                    ComponentName name = new ComponentName(receiverContext, MyPackageInstallReceiver.class);
                    PackageManager packageManager = receiverContext.getPackageManager();
                    try {
                        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                != packageManager.getComponentEnabledSetting(name)) {
                            packageManager.setComponentEnabledSetting(name,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP);
                            Logger.logInfo("ExtendUtils", "enable ".concat("MyPackageInstallReceiver"));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Installs the checked path under this app's package name from context, whatever
            // pkgName holds.
            final int result = SilentInstallUtils.installSilent(context, filePath, context.getPackageName(), r.reinstall);
            Logger.logDebug("BaseInstall", "silent result:" + result);
            if (result != 1) {
                ExtendUtils.disableInstallReceiver(context);
                ModuleBridgeManager.INSTANCE.getReportListener()
                    .onUpdateInfo(updateInfo, String.valueOf(result));
                return false;
            }
            return true;
        }
        Logger.logDebug("BaseInstall", "checkMd5 error before install");
        pathManager.deleteFile(r.path);
        return false;
    }

    /**
     * Stores the setup way and version data in preferences, then reports the result and posts an
     * AttrsParser to the main thread. Preferences are written only when the request targets this
     * app; the report and post happen in every case. Example: a SilentTimingInstall request for
     * package p stores the new version code under "vivo_upgrade_target_version_code_p".
     */
    public final void recordSetupWay(String method, InstallRequest r) {
        final AppUpdateInfo info = updateInfo;
        boolean debug = ExtendUtils.debug;
        PackageInfoHolder packageInfo = PackageInfoHolder.INSTANCE;
        if (packageInfo.getPackageName().equals(r.targetPkg)) {
            try {
                SharedPreferences.Editor editor = PreferenceStore.instance.preferences.edit();
                editor.putString("vivo_upgrade_setup_way", method);
                if (info != null) {
                    editor.putInt(r.newVersionKey, info.vercode);
                    editor.putInt("vivo_upgrade_level", info.level);
                    editor.putInt("vivo_upgrade_origin_level", info.originalLevel);
                    // The old time is removed before the new one is put; commit() then writes
                    // synchronously, so the values are saved before the install begins.
                    editor.remove("vivo_upgrade_setup_time");
                    editor.putLong("vivo_upgrade_setup_time", System.currentTimeMillis());
                }
                // The current version code is saved under the request's key, cast to int, even
                // when update info is null.
                editor.putInt(r.versionCodeKey, (int) packageInfo.getVersionCode());
                editor.commit();
            } catch (Exception e) {
                // A failure while writing preferences is only logged; the report and post below
                // still run.
                ErrorReporter.logException("Exception:", e, "ExtendUtils", e);
            }
        }
        ModuleBridgeManager.INSTANCE.getReportListener().onInstallResult(updateInfo, method, r);
        handler.post(new AttrsParser());
    }
}
