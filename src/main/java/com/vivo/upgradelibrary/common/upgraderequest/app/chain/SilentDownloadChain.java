/*
 * Holds a flag that is fixed when the link is built. When it is true, the link returns null
 * without proceeding, so no request is sent; when false, it passes the request through unchanged.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Ends an automatic query while the upgrade in progress downloads silently.
 */
public class SilentDownloadChain extends RequestChain {
    /**
     * Set once in the constructor; the link never reads any download state itself.
     */
    private final boolean isSilent;

    public SilentDownloadChain(boolean isSilent) {
        this.isSilent = isSilent;
    }

    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        if (isSilent) {
            Logger.logInfo("SilentDownloadChain", "silent downloading, query abort");
            return null;
        }
        return manager.proceed(request);
    }
}
