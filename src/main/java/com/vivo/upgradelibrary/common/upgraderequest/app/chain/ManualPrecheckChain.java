/*
 * Checks for a connected network before the manual request is sent. When NetworkUtils2 reports -1,
 * which also happens with a null app context, the chain returns null and no request is made.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * A query the user started without a network ends here; UpgrageModleHelper tells the user so.
 */
public class ManualPrecheckChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        // Same test as the automatic precheck; only the log text differs.
        if (NetworkUtils2.getNetworkType(ModuleBridgeManager.INSTANCE.getAppContext()) == -1) {
            Logger.logInfo("ManualPrecheckChain", "no network, manual query abort");
            return null;
        }
        return manager.proceed(request);
    }
}
