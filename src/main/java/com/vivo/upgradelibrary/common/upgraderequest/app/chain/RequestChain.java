/*
 * Links hold no reference to each other. Each reaches the next one only through the manager passed
 * to handle, which tracks the position in the chain.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * One link of an update query's chain. A link either ends the query (returns null) or hands the
 * request on with manager.proceed and may look at or adjust the answer that comes back.
 */
public abstract class RequestChain {
    public abstract AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request);
}
