/*
 * Holds the state shared by AppStoreConnection, InstallStatusCallback and SilentInstallTask: the
 * remote service proxy, the target apk path, the silent-install flag and one worker thread.
 * bindAppStore stores the path and flag before binding, because the connection and callback read
 * them later on other threads. Whether the app store may be used is kept in SharedPreferences, so
 * the result of one attempt lasts beyond this object.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallConfig;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.upgrademode.install.Installer;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppStoreInstaller implements Installer {
    public final InstallConfig config = new InstallConfig();
    /**
     * One thread, so queued silent installs run one after another and off the binder thread that
     * delivers onRegisterJoin.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AppStoreConnection connection = new AppStoreConnection(this);
    public final InstallStatusCallback callback = new InstallStatusCallback(this);
    /**
     * Set by AppStoreConnection on connect and cleared on disconnect; null before the first
     * connection.
     */
    public IApkInstallInterface service;
    public boolean silentInstall = false;
    public String apkPath;

    public AppStoreInstaller() {

    }

    public final boolean bindAppStore(String path, boolean silentInstall) {
        // Outside overseas builds nothing is stored and no bind is attempted.
        if (!ExtendUtils.isOverSea) {
            return false;
        }

        apkPath = path;
        this.silentInstall = silentInstall;

        // 绑定安装服务
        Intent intent = new Intent();
        intent.setAction("com.vivo.appstore.action.INSTALL_SERVICE");
        intent.setPackage("com.vivo.appstore");
        try {
            // Unbinding first keeps the same connection from being bound twice; if it is not
            // bound, unbindService throws, and unbindInstallService catches that and logs it.
            unbindInstallService();
            // A true result only means the request was accepted; the proxy arrives later in
            // AppStoreConnection.onServiceConnected.
            boolean ret = ModuleBridgeManager.INSTANCE.getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            Logger.logDebug("AppStoreImpl", "appstore is bind success:" + ret);
            return ret;
        } catch (Exception e) {
            Logger.logError("AppStoreImpl", "bindService failed : Exception:" + e);
            setCanUseAppStore(false);
            return false;
        }
    }

    /**
     * 解绑商店安装服务
     */
    @Override
    public final void unbindInstallService() {
        if (!ExtendUtils.isOverSea) {
            return;
        }
        try {
            ModuleBridgeManager.INSTANCE.getAppContext().unbindService(connection);
        } catch (Exception e) {
            Logger.logError("AppStoreImpl", "unbindAppStoreService Exception:" + e);
        }
    }

    @Override
    public final boolean bindInstallService() {
        // 绑定安装服务
        return bindAppStore(PathManager.INSTANCE.buildApkPath(PackageInfoHolder.INSTANCE.getPackageName()), false);
    }

    @Override
    public final boolean canUseAppStore() {
        if (config != null) {
            SharedPreferences prefs = PreferenceStore.instance.preferences;
            // A missing preferences object or an absent key both count as usable, so the store is
            // tried until a failure stores false.
            return prefs == null || prefs.getBoolean("vivo_upgrade_is_can_use_appstore", true);
        }
        return false;
    }

    @Override
    public final void setCanUseAppStore(boolean canUse) {
        config.getClass();
        SharedPreferences.Editor editor = PreferenceStore.instance.preferences.edit();
        editor.putBoolean("vivo_upgrade_is_can_use_appstore", canUse);
        // commit writes to disk before returning, so the stored value is in place before the
        // method returns.
        editor.commit();
    }
}
