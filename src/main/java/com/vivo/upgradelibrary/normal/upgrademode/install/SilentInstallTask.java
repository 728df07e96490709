/*
 * Runnable that installs the requested package silently when SilentInstall takes it, and otherwise
 * through ManagerInstall, which asks the user. Both get the update info of the current upgrade
 * mode, or null when none is held.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Installs the package of an app in the background: silently where the system allows it, else
 * through the package manager.
 */
public final class SilentInstallTask implements Runnable {
    private final InstallRequest request;

    public SilentInstallTask(InstallRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        AppUpdateInfo info = holder == null ? null : holder.getAppupdateInfo();
        // Unlike InstallParams.start, the app store route is not tried here: a false result goes
        // straight to the package manager.
        if (new SilentInstall(request.context, info).installFromPath(request.apkPath)) {
            return;
        }
        Logger.logDebug("SilentInstallTask", "silent install not possible, install through the manager");
        new ManagerInstall(request.context, info).installFromPath(request.apkPath);
    }
}
