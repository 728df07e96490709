/*
 * Stand-in for the app store's install service (action com.vivo.appstore.action.INSTALL_SERVICE in
 * package com.vivo.appstore), a part of the phone maker's host. The real service installs silently
 * for apps on its whitelist; this app is on none here, so checkPermission answers false and the
 * upgrade library falls back to the system installer. Register it for that action to let the
 * library's bind succeed.
 */
package com.vivo.appstore.installserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstallServiceStandIn extends Service {
    private final IApkInstallInterface.Stub binder = new IApkInstallInterface.Stub() {
        @Override
        public boolean checkPermission() {
            return false;
        }

        @Override
        public void registerInstallStatusCallBack(IApkInstallStatusCallback callback) {
        }

        @Override
        public void installApkWithSilent(ApkInfo apkInfo, boolean notify, int source) {
        }

        @Override
        public String transformError(int errCode) {
            return "not permitted";
        }

        @Override
        public boolean isVerifyFailed(int errCode) {
            return true;
        }

        @Override
        public boolean isInstallFailed(int errCode) {
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
