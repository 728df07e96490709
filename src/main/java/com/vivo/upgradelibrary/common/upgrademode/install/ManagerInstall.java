/*
 * Install mode that hands the APK to InstallUtils.installByManager. install() checks the path and
 * gates, records setup way "3", then runs installNow() inline or on the shared pool. installNow()
 * verifies the file, sets status 80 before the install and 90 after it, then calls exitIfForced. A
 * refused install also reaches exitIfForced, so when the update level is 3 the app exits either
 * way.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.InstallUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ManagerInstall extends BaseInstall {

    public ManagerInstall(Context context, AppUpdateInfo appUpdateInfo) {
        super(context, appUpdateInfo);
    }

    /**
     * Rejected only for a system-uid app whose download path is not external; every other case is
     * allowed.
     */
    @Override public final boolean isPathFitThisMode() {
        if (SystemUtils.isSystemUid(context) && !PathManager.INSTANCE.isExternalPath()) {
            Logger.logDebug("InstallManagerInstall", "isPathFitThisMode is false!");
            return false;
        }
        Logger.logDebug("InstallManagerInstall", "isPathFitThisMode is true!");
        return true;
    }

    /**
     * Returns true as soon as work is queued, so the caller then never sees the real install
     * result. An empty path, a failed gate or null update info all fall through to exitIfForced
     * and return false.
     */
    @Override public final boolean install(InstallRequest r) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        if (!TextUtils.isEmpty(r.path)) {
            if (!canUseMode()) {
                Logger.logDebug("InstallManagerInstall", "can not use this mode!");
            } else if (updateInfo != null) {
                recordSetupWay("3", r);
                if (executor == null) {
                    return installNow(r);
                } else {
                    executor.execute(new DirectInstallRunnable(this, r));
                    return true;
                }
            }
        }

        exitIfForced();
        return false;
    }

    /**
     * Status 90 is set whether or not the file check passed; result stays false when it failed.
     */
    public final boolean installNow(InstallRequest r) {
        final PathManager apkPathManager = PathManager.INSTANCE;
        String filePath = PathManager.computeFileHash(updateInfo, r.path);
        boolean result = false;

        if (filePath != null) {
            AtomicBoolean initFlag = DownloadStateStore.initialized;
            DownloadStateStore.instance.setStatus(80, pkgName);
            result = InstallUtils.installByManager(context, filePath, r.reinstall, r.supportsSilent);
        } else {
            Logger.logDebug("BaseInstall", "checkMd5 error before install");
            // A file that fails the check is deleted before status is updated.
            apkPathManager.deleteFile(r.path);
        }

        AtomicBoolean initFlag = DownloadStateStore.initialized;
        DownloadStateStore.instance.setStatus(90, pkgName);
        exitIfForced();
        return result;
    }

    /**
     * Exits only when the update level is 3 and the upgrade mode holder is set, passing the
     * holder's exit callback.
     */
    public final void exitIfForced() {
        if (updateInfo != null && updateInfo.level == 3) {
            AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
            if (holder != null) {
                ResourceUtils.exitApplication(true, holder.getExitApplicationCallback());
            }
        }
    }
}
