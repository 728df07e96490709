/*
 * Ends the chain without calling proceed and sends the request as earlier links left it, so its
 * pkgName picks the package; an empty pkgName falls back to the host app in parse.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppUpdateRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Last link: posts the query for the package the request names to the update server.
 */
public class OuterRequestChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        return new AppUpdateRequest().request(request);
    }
}
