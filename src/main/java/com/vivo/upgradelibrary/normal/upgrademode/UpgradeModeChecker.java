/*
 * Tells whether any silent install route is open: true when the app runs under a system uid, or
 * when the app store proxy lets this app use it.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.InstallUtils;

/**
 * Whether the ordered install is on: a silent route (the system's, for a system app, or the app
 * store's) can take the package. Off, the package goes straight to the package manager.
 */
public final class UpgradeModeChecker {
    public static boolean isEnabled() {
        // The system uid check comes first, and canUseAppStore is asked only when that check is
        // false.
        return SystemUtils.isSystemUid(ModuleBridgeManager.INSTANCE.getAppContext())
                || InstallUtils.instance.canUseAppStore();
    }
}
