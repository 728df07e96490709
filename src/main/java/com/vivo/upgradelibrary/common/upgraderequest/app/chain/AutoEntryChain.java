/*
 * Guards the automatic chain: when ModuleBridgeManager has no application set, the query ends with
 * null before any network check or request is made. Otherwise the link logs the start and passes
 * the request on unchanged.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * First link of the auto query: the query runs only once the library is initialized.
 */
public class AutoEntryChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        // Checked first, so no other link runs before the library is initialized.
        if (ModuleBridgeManager.INSTANCE.application == null) {
            Logger.logError("AutoEntryChain", "upgrade library is not initialized, auto query abort");
            return null;
        }
        Logger.logInfo("AutoEntryChain", "auto query start");
        return manager.proceed(request);
    }
}
