/*
 * Runs the rest of the chain, then puts the server's originalLevel back on any non-null answer.
 * This undoes any level change made by links that handled the answer before it came back here.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Takes the level as the server sent it, without local adjustment.
 */
public class IgnoreLevelChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        AppUpdateInfo result = manager.proceed(request);
        if (result != null) {
            result.level = result.originalLevel;
        }
        return result;
    }
}
