/*
 * Makes sure a request exists and names a package before later links use it: the bridge makes a
 * null request, and an empty pkgName is filled from the manager.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Makes the request object: the package the manager queries for.
 */
public class RequestPrepareChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        // If the bridge also gives null, the null request is passed on as it is.
        if (request == null) {
            request = ModuleBridgeManager.INSTANCE.newAppUpdateInfo();
        }
        // A pkgName the caller already set is kept.
        if (request != null && TextUtils.isEmpty(request.pkgName)) {
            request.pkgName = manager.getPackageName();
        }
        return manager.proceed(request);
    }
}
