/*
 * Runnable that installs the requested file through ManagerInstall, using the update info of the
 * upgrade mode that ModuleBridgeManager currently holds.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallRequest;

/**
 * Installs the package of an app in the foreground through the package manager, which asks the
 * user.
 */
public final class InstallPostTask implements Runnable {
    private final InstallRequest request;

    public InstallPostTask(InstallRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        // When no upgrade mode is held, ManagerInstall is given null update info rather than the
        // task failing here.
        new ManagerInstall(request.context, holder == null ? null : holder.getAppupdateInfo())
                .installFromPath(request.apkPath);
    }
}
