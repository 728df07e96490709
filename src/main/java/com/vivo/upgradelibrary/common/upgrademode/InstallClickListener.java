/*
 * Click handler for the install button. It reports the click, asks the primary UI bridge to show
 * notification 1500 when one is registered, and dismisses the controller's notification. It then
 * installs the APK at the stored path when that file is valid; otherwise it moves the controller
 * to state 8 with resource string 8.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;

public final class InstallClickListener implements View.OnClickListener {
    public final UpgradeModeController modeController;
    public final String apkPath;

    /**
     * The dialog helper is stored as an UpgradeModeController, so it must be a subtype of it; the
     * path is fixed when the button is wired.
     */
    public InstallClickListener(NormalUpgradeDialogHelper normalUpgradeDialogHelper, String str) {
        this.modeController = normalUpgradeDialogHelper;
        this.apkPath = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.modeController.reportEvent("00007|165", null);
        UpgradeModeController upgradeModeController = this.modeController;
        upgradeModeController.getClass();
        BridgeMarker moduleUI = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
        // Skipped when no primary bridge is registered; a registered bridge must be a
        // NotificationBridge, or the cast throws.
        if (moduleUI != null) {
            ((NotificationBridge) moduleUI).showNotification(1500);
        }
        this.modeController.getClass();
        UpgradeModeController.dismissNotification();
        PathManager pathManager = PathManager.INSTANCE;
        String str = this.apkPath;
        // The path is checked at click time, so a file removed after the dialog opened takes the
        // state-8 branch instead of installing.
        if (pathManager.isValidFile(str)) {
            new ManagerInstall(this.modeController.context, this.modeController.appUpdateInfoHolder.getAppupdateInfo()).installFromPath(str);
            return;
        }
        UpgradeModeController upgradeModeController2 = this.modeController;
        upgradeModeController2.getClass();
        upgradeModeController2.updateState(8, ResourceUtils.getString(8));
    }
}
