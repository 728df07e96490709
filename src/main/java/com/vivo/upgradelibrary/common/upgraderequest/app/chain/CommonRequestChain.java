/*
 * Reads the shared stop flag each time a query passes through. Setting
 * DownloadStateStore.sStopQuery elsewhere therefore makes later queries return null, and the links
 * after this one never run.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The link every query passes: a query that was asked to stop (DownloadStateStore.sStopQuery)
 * ends here.
 */
public class CommonRequestChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        if (DownloadStateStore.sStopQuery.get()) {
            Logger.logInfo("CommonRequestChain", "query stopped");
            return null;
        }
        return manager.proceed(request);
    }
}
