/*
 * Base class for these upgrade modes that adds a network check and a storage-permission check
 * before downloading. download reports no network through dealNoneNetWorkBeforeDownload when the
 * network type is -1. With an external save path, no storage permission and a mounted card, it
 * asks for permission through the fallback dialog bridge. In every other case it starts the
 * download at once.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;

public abstract class UiBaseUpgrade extends BaseUpgrade {
    public UiBaseUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
    }

    public static void startDownload(UiBaseUpgrade upgrade, boolean guideUpgrade) {
        upgrade.startUpgradeWithDownload(guideUpgrade);
    }

    @Override
    public void download(boolean guideUpgrade) {
        if (NetworkUtils2.getNetworkType(context) != -1) {
            // Permission is requested only when silent install is on, permission is missing and a
            // card is mounted.
            if (PathManager.INSTANCE.isExternalPath() && !ExtendUtils.hasStoragePermission() && DeviceUtils.isSdcardMounted()) {
                DialogBridge dialogBridge = ModuleBridgeRegistry3.INSTANCE.getFallbackBridge();
                // The permission request is made only when the fallback bridge is in the
                // foreground with an active dialog. Otherwise download returns with nothing
                // started. The PermissionCallback carries this upgrade and the guideUpgrade flag.
                if (dialogBridge.isForeground() && dialogBridge.isDialogActive()) {
                    dialogBridge.requestStoragePermission(new String[]{
                                    "android.permission.WRITE_EXTERNAL_STORAGE"},
                            new PermissionCallback(this, guideUpgrade));
                }
            } else {
                startUpgradeWithDownload(guideUpgrade);
            }
        } else {
            dealNoneNetWorkBeforeDownload();
            Logger.logDebug("UiBaseUpgrade", "doDownload: network unconnected...");
        }
    }

    @Override
    public void startUpgrade() {
        super.startUpgrade();
    }
}
