/*
 * Receives the result of binding the app store install service and records it on the shared
 * AppStoreInstaller. On connect it stores the remote proxy in installer.service, checks the
 * caller's permission, then registers installer.callback for install status. Each failure on that
 * path marks the store unusable through setCanUseAppStore(false) and stops. On disconnect it
 * clears service, so later code reading installer.service sees null.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.upgradelibrary.common.log.Logger;

public final class AppStoreConnection implements ServiceConnection {
    public final AppStoreInstaller installer;

    public AppStoreConnection(AppStoreInstaller appStoreInstaller) {
        installer = appStoreInstaller;
    }

    /**
     * 获取远程服务的Binder对象
     *
     * @param name 组件名
     * @param binder 远程服务的Binder对象
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.logDebug("AppStoreImpl", "onServiceConnected-----" + installer.silentInstall);
        // Stub.asInterface returns null for a null binder, which the next check handles.
        installer.service = IApkInstallInterface.Stub.asInterface(binder);
        if (installer.service == null) {
            Logger.logDebug("AppStoreImpl", "mApkInstallInterface is null!!");
            installer.setCanUseAppStore(false);
            return;
        }
        try {
            // The permission check must pass before the callback is registered; a false result or
            // any exception returns early, so no callback is ever registered.
            boolean checkPermission = installer.service.checkPermission();
            Logger.logDebug("AppStoreImpl", "mApkInstallInterface.checkPermission:" + checkPermission);
            if (!checkPermission) {
                installer.setCanUseAppStore(false);
                return;
            }
        } catch (RemoteException e) {
            installer.setCanUseAppStore(false);
            Logger.logDebug("AppStoreImpl", "调用权限检查时异常" + e);
            return;
        } catch (Exception e) {
            installer.setCanUseAppStore(false);
            if (e instanceof SecurityException) {
                Logger.logDebug("AppStoreImpl", "不是系统应用或没有加入白名单, SecurityException:" + e);
            }
            return;
        }
        try {
            installer.service.registerInstallStatusCallBack(installer.callback);
            Logger.logDebug("AppStoreImpl", " 安装状态回调: 注册成功");
        } catch (RemoteException e) {
            installer.setCanUseAppStore(false);
            Logger.logDebug("AppStoreImpl", "安装状态回调: 注册异常" + e);
        }
    }

    /**
     * 服务失去链接时执行
     * @param name 组件名
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.logDebug("ServiceConnection ", "onServiceDisconnected----------------------------");
        // Clearing the proxy makes InstallStatusCallback skip its remote error lookups and makes
        // onRegisterJoin skip the silent install.
        installer.service = null;
    }
}
