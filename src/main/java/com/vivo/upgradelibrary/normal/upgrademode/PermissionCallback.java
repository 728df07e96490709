/*
 * Listener for the result of the storage permission request: when it is granted, it starts the
 * upgrade's download with the guide flag it was created with; when it is denied, it only logs.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionResultListener;

/**
 * Resumes the download that waited for the storage permission, once it is granted.
 */
public final class PermissionCallback implements PermissionResultListener {
    private final UiBaseUpgrade upgrade;
    private final boolean guideUpgrade;

    public PermissionCallback(UiBaseUpgrade upgrade, boolean guideUpgrade) {
        this.upgrade = upgrade;
        this.guideUpgrade = guideUpgrade;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        Logger.logDebug("UiBaseUpgrade", "storage permission granted: " + isGranted);
        if (isGranted) {
            // guideUpgrade is kept from construction, so the resumed download matches the request
            // that asked for the permission.
            UiBaseUpgrade.startDownload(upgrade, guideUpgrade);
        }
    }
}
