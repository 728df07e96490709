/*
 * Install mode used by the timing runnables: it checks runtime power conditions, builds a request
 * for the package's downloaded APK at a given level, and installs it silently, inline or on the
 * shared pool. Unlike installFromPath, its requests use per-package preference keys, allow
 * reinstall only for this app and set fromTiming, so the install receiver gets enabled.
 * installWithLevel sets status 90 after install() returns, and the inline path or runnable sets it
 * again.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SilentTimingInstall extends BaseInstall {

    public SilentTimingInstall(AppUpdateInfo appUpdateInfo) {
        // Takes the bridge's app context rather than one passed in.
        super(ModuleBridgeManager.INSTANCE.getAppContext(), appUpdateInfo);
    }

    /**
     * Passes when the update's sic config exists with condition off; otherwise it needs enough
     * battery and low power mode off. With null update info or null sic, the power checks decide.
     */
    public final boolean isConditionMet(Context context) {
        // 配置不要求运行条件时直接允许安装
        if (updateInfo != null && updateInfo.sic != null && !updateInfo.sic.condition) {
            return true;
        }
        if (ExtendUtils.isBatteryEnough(context) && !SystemUtils.isLowPowerMode(context)) {
            // 条件都满足 则return  true
            return true;
        } else {
            Logger.logDebug("InnerInstallUtils", "power condition fail");
            return false;
        }
    }

    /**
     * Does nothing when update info is null. Example: level 2 for package p gives path
     * buildApkPath(p) and keys "vivo_upgrade_version_code_p" and
     * "vivo_upgrade_target_version_code_p".
     */
    public final void installWithLevel(final int level) {
        if (updateInfo != null) {
            final InstallRequest newRequest = new InstallRequest();
            newRequest.path = PathManager.INSTANCE.buildApkPath(pkgName);
            newRequest.level = level;
            newRequest.reinstall = selfPackage;
            newRequest.versionCodeKey = "vivo_upgrade_version_code_" + pkgName;
            newRequest.newVersionKey = "vivo_upgrade_target_version_code_" + pkgName;
            newRequest.targetPkg = PackageInfoHolder.INSTANCE.getPackageName();
            newRequest.fromTiming = true;
            install(newRequest);
            AtomicBoolean initFlag = DownloadStateStore.initialized;
            // Set right after install() returns; when the pool is used, that is before the install
            // has run.
            DownloadStateStore.instance.setStatus(90, pkgName);
        }
    }

    /**
     * Same flow as SilentInstall.install, but it never exits the application on success.
     */
    @Override public final boolean install(InstallRequest r) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        if (!TextUtils.isEmpty(r.path)) {
            if (!canUseMode()) {
                Logger.logDebug("InnerInstallUtils", "can not use this mode!");
                return false;
            }
            if (updateInfo != null) {
                recordSetupWay("1", r);
                if (executor == null) {
                    boolean result = installSilently(r);
                    AtomicBoolean initFlag = DownloadStateStore.initialized;
                    DownloadStateStore.instance.setStatus(90, pkgName);
                    return result;
                } else {
                    executor.execute(new SilentTimingInstallRunnable(this, r));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For this app's own package it uses the shared permission helper. For any other package the
     * host must hold INSTALL_PACKAGES, and an exception counts as not granted.
     */
    @Override public final boolean hasInstallPermission() {
        if (selfPackage) {
            return ExtendUtils.hasInstallPermission(context);
        }
        boolean debug = ExtendUtils.debug;
        try {
            if (context.getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES",
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
