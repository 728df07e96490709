/*
 * Holds the file and the silent flag of the pending install; start tries the install routes in
 * order, with the update info of the current upgrade mode.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The pending install of the silent upgrade: the file, and whether it may install without the
 * user. start installs it for the upgrade in progress.
 */
public final class InstallParams {
    /**
     * Both fields are read only when start runs, so set them before calling it.
     */
    public boolean silent;
    public String filePath;

    /**
     * A silent install tries the system's silent installer, then the app store's; when neither
     * takes the file, or the install may not be silent, the package manager asks the user.
     */
    public void start() {
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        // With no upgrade mode held, every installer is given null update info.
        AppUpdateInfo info = holder == null ? null : holder.getAppupdateInfo();
        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        Logger.logDebug("InstallParams", "start install " + filePath + " silent:" + silent);
        if (silent) {
            // Each installer reports whether it took the file, and true ends the chain, so the
            // user is asked only when both silent routes refuse.
            if (new SilentInstall(context, info).installFromPath(filePath)) {
                return;
            }
            if (new SilentInstaller(context, info).installFromPath(filePath)) {
                return;
            }
        }
        // Reached at once when silent is false, or after both silent routes have returned false.
        new ManagerInstall(context, info).installFromPath(filePath);
    }
}
