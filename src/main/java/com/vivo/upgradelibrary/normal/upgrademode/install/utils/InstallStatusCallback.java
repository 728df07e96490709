/*
 * Receives the app store's callbacks about install errors, status changes and registration of the
 * callback. On an error it asks the remote service to turn the code into a message and to say
 * which stage failed, logs the result and unbinds. When registration is confirmed it marks the
 * store usable again and, if a silent install was requested with a path, queues a
 * SilentInstallTask on the installer's executor.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.Logger;

public final class InstallStatusCallback extends IApkInstallStatusCallback.Stub {
    public final AppStoreInstaller installer;

    public InstallStatusCallback(AppStoreInstaller appStoreInstaller) {
        installer = appStoreInstaller;
    }

    @Override
    public final void onInstallError(String apkpath, int errCode, int source) {
        boolean verifyFailed = false;
        boolean installFailedFlag = false;
        // Stays as the message when the service is already gone and no remote lookup runs.
        String errorState = "远程服务可能已经断开连接";

        IApkInstallInterface service = installer.service;
        if (service != null) {
            // Each remote lookup has its own try, so if one fails the others still run and the
            // failed value keeps its default.
            try {
                errorState = service.transformError(errCode);
            } catch (RemoteException e) {
                errorState = "调用远程服务异常";
                Logger.logError("AppStoreImpl", "onInstallError Exception:" + e);
            }

            try {
                verifyFailed = installer.service.isVerifyFailed(errCode);
            } catch (RemoteException e) {
                Logger.logError("AppStoreImpl", "onInstallError Exception:" + e);
            }

            try {
                installFailedFlag = installer.service.isInstallFailed(errCode);
            } catch (RemoteException e) {
                Logger.logError("AppStoreImpl", "onInstallError Exception:" + e);
            }
        }
        Logger.logDebug("AppStoreImpl", "apkpath: " + apkpath + "\nsource: " + source + "\n错误码: " + errorState + "\n校验阶段失败: " + verifyFailed + "\n安装阶段失败: " + installFailedFlag);

        // 解绑
        installer.unbindInstallService();
    }

    @Override
    public final void onInstallStatusChanged(String apkpath, int flag, int source) {
        String stateString = null;

        // Only 1000, 1001 and 1002 have labels; any other flag is logged with a null state.
        switch (flag) {
            case 1000:
                stateString = "安装前校验";
                break;
            case 1001:
                stateString = "安装中";
                break;
            case 1002:
                stateString = "安装成功";
                break;
            default:
                break;
        }
        Logger.logDebug("AppStoreImpl", "apkpath: " + apkpath + " source: " + source + "\n安装状态: " + stateString);
    }

    @Override
    public final void onRegisterJoin() {
        // 回调注册成功
        installer.setCanUseAppStore(true);
        if (TextUtils.isEmpty(installer.apkPath)) {
            Logger.logDebug("AppStoreImpl", "apkPath is null ");
            return;
        } 

        Logger.logDebug("AppStoreImpl", "接收到已经注册成功的回调，可以启动安装 :" + installer.silentInstall);
        // For example, after bindInstallService the flag is false, so this branch is skipped and
        // nothing is installed.
        if (installer.silentInstall) {
            // 启动安装
            String path = installer.apkPath;
            Logger.logInfo("AppStoreImpl", "onStartInstall");
            ApkInfo info = new ApkInfo();
            // A null proxy means the connection was lost after registration, so the install is
            // dropped rather than queued.
            if (installer.service == null) {
                Logger.logDebug("AppStoreImpl", "商店可能因异常被杀，需要退出后再进入这个页面，与商店重新建立连接");
                return;
            }
            // Runs the remote install on the executor thread instead of the binder thread.
            installer.executor.execute(new SilentInstallTask(installer, path, info));
        }
    }
}
