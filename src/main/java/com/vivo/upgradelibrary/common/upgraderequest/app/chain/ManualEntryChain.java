/*
 * Guards the manual chain: when ModuleBridgeManager has no application set, the query ends with
 * null before any network check or request is made. Otherwise the link logs the start and passes
 * the request on unchanged.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * First link of the manual query: the query runs only once the library is initialized.
 */
public class ManualEntryChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        // Returns null just as a no-network or stopped query does, so callers cannot tell these
        // cases apart from the result alone.
        if (ModuleBridgeManager.INSTANCE.application == null) {
            Logger.logError("ManualEntryChain", "upgrade library is not initialized, manual query abort");
            return null;
        }
        Logger.logInfo("ManualEntryChain", "manual query start");
        return manager.proceed(request);
    }
}
