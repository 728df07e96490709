/*
 * Runs on the installer's executor and asks the app store service to silently install the apk at
 * the stored path. Remote and other failures are only logged.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

public final class SilentInstallTask implements Runnable {
    public final String apkPath;
    public final ApkInfo apkInfo;
    public final AppStoreInstaller installer;

    public SilentInstallTask(AppStoreInstaller appStoreInstaller, String path, ApkInfo info) {
        this.installer = appStoreInstaller;
        this.apkPath = path;
        this.apkInfo = info;
    }

    @Override
    public final void run() {
        try {
            Logger.logDebug("AppStoreImpl", "apkpath is :" + this.apkPath);
            // The path is copied into ApkInfo only when it lies under external storage; otherwise
            // the request is still sent with ApkInfo left as constructed.
            if (!TextUtils.isEmpty(this.apkPath) && this.apkPath.startsWith(PathManager.getExternalStoragePath())) {
                this.apkInfo.setApkPath(this.apkPath);
            }
            // The proxy is read at run time, so a disconnect after queueing ends in the generic
            // Exception catch.
            installer.service.installApkWithSilent(this.apkInfo, true, 0);
        } catch (RemoteException e) {
            Logger.logError("AppStoreImpl", "onStartInstall RemoteException Exception:" + e);
        } catch (Exception e) {
            Logger.logError("AppStoreImpl", "onStartInstall Exception Exception:" + e);
        }
    }
}
