/*
 * Runs the install step for a NormalUpgrade once a package file is ready. It first schedules
 * removal of the primary notification after 1500 ms. With upgrading enabled and a dialog helper
 * present, it builds an InstallRequest. A background app installs it silently on the thread pool,
 * and a foreground app posts an InstallPostTask to the main handler. Otherwise the direct
 * installer, the dispatcher or the file installer runs, chosen by upgrade mode and app state.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.normal.upgrademode.install.SilentInstallTask;
import com.vivo.upgradelibrary.utils.ThreadPool;

public final class NormalUpgradeRunnable implements Runnable {
    public final NormalUpgrade upgrade;
    public final String filePath;
    public NormalUpgradeRunnable(NormalUpgrade  upgrade, final String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        upgrade.dispatcher.getClass();
        BridgeMarker bridgeMarker = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
        // This step is skipped when no primary bridge is registered, and the install routing below
        // still runs.
        if (bridgeMarker != null) {
            ((NotificationBridge) bridgeMarker).removeAfterDelay(1500);
        }
        if (upgrade.isUpgradeEnabled()) {
            if (NormalUpgrade.getDialogHelper(upgrade) != null) {
                Context contextLocal = NormalUpgrade.getContext(upgrade);
                String filePathLocal = filePath;
                String filename = NormalUpgrade.getAppUpdateInfo(upgrade).filename;
                //install
                InstallRequest installRequest = new InstallRequest(contextLocal, filePathLocal);
                if (ModuleBridgeManager.INSTANCE.getBridge().isAppInBackground()) {
                    Logger.logDebug("NormalUpgrade", "this app was background, do install silent now");
                    // A silent background install needs a non-empty apk path. An empty or null
                    // path ends the run with nothing installed.
                    if (TextUtils.isEmpty(installRequest.apkPath)) {
                        Logger.logDebug("InstallToolsImp", "empty apk path");
                        return;
                    }
                    ThreadPool.getExecutor().execute(new SilentInstallTask(installRequest));
                } else {
                    NormalUpgrade.getMainHandler(upgrade).post(new InstallPostTask(installRequest));
                }
            }
        } else if (!UpgradeModeChecker.isEnabled()) {
            // Upgrade disabled: without upgrade mode the direct installer runs. With upgrade mode
            // on, a foreground app gets the dispatcher. A background app gets the file installer,
            // unless the existing-check returns true.
            upgrade.directInstaller.install(filePath);
        } else if (!ModuleBridgeManager.INSTANCE.getBridge().isAppInBackground()) {
            upgrade.dispatcher.dispatch(filePath, false, true, ExtendUtils.isOverSea && !UpgradeModleBuilder.getIsReomveExitSetupButton());
        } else if (!upgrade.existingChecker.check(filePath)) {
            upgrade.fileInstaller.install(filePath);
        }
    }
}
