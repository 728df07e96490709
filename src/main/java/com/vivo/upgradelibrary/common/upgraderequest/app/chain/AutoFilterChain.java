/*
 * Runs the rest of the chain first, then clears needUpdate when DialogIgnoreUtils reports the
 * answer's version as ignored. The answer is still returned, so callers see the info but get no
 * update offer.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * An automatic query does not offer a version that the user chose to ignore.
 */
public class AutoFilterChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        AppUpdateInfo result = manager.proceed(request);
        // Only answers that would offer an update are checked; null answers and answers with no
        // update pass through as they are.
        if (result != null && result.needUpdate && DialogIgnoreUtils.isVersionIgnored(result)) {
            Logger.logInfo("AutoFilterChain", "version " + result.vercode + " is ignored");
            result.needUpdate = false;
        }
        return result;
    }
}
