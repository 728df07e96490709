/*
 * Exposes the Installer interface and forwards each call to an AppStoreInstaller, but only when
 * the app store's AIDL classes can be loaded. The static block probes those classes only when
 * ExtendUtils.isOverSea is true; otherwise HAS_APPSTORE_TOOL stays false. In that case installer
 * stays null, the boolean methods return false and the void methods do nothing.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.install.Installer;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class AppStoreInstallProxy implements Installer {
    public static boolean HAS_APPSTORE_TOOL;

    static {
        if (ExtendUtils.isOverSea) {
            try {
                // Touching each .class forces the class to load; a missing class throws an error,
                // which the Throwable catch turns into HAS_APPSTORE_TOOL = false.
                if (!ApkInfo.class.getName().equals("")) {
                    Logger.logDebug("AppStoreInstallUtils", "com.vivo.appstore.installserver.ApkInfo ok ");
                }
                if (!IApkInstallInterface.class.getName().equals("")) {
                    Logger.logDebug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallInterface ok ");
                }
                if (!IApkInstallStatusCallback.class.getName().equals("")) {
                    Logger.logDebug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallStatusCallback ok ");
                }
                HAS_APPSTORE_TOOL = true;
            } catch (Throwable e) {
                HAS_APPSTORE_TOOL = false;

                Logger.logError("AppStoreInstallUtils", "mHasAppStoreTool error " + e);
            }
        }

        Logger.logInfo("AppStoreInstallUtils", "mHasAppStoreTool is " + HAS_APPSTORE_TOOL);
    }

    /**
     * Null when the probe failed; every method checks this before delegating.
     */
    public volatile AppStoreInstaller installer;

    public AppStoreInstallProxy() {
        if (HAS_APPSTORE_TOOL) {
            installer = new AppStoreInstaller();
        }
    }

    @Override
    public final boolean bindInstallService() {
        // 安装服务
        return installer != null && installer.bindInstallService();
    }

    @Override
    public final boolean canUseAppStore() {
        // 判断appstore检测是否能够正常使用
        return installer != null && installer.canUseAppStore();
    }

    @Override
    public final void setCanUseAppStore(boolean canUse) {
        if (installer != null) {
            // Pass the caller's value through to the installer.
            installer.setCanUseAppStore(canUse);
        }
    }

    @Override
    public final void unbindInstallService() {
        // 解绑
        if (installer != null) {
            installer.unbindInstallService();
        }
    }
}
