/*
 * Passes the request on, then gives each non-null answer to the IQueryManager from its constructor
 * and returns the answer unchanged. A null manager skips the callback.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Hands the server's answer to the query manager.
 */
public class QueryManagerChain extends RequestChain {
    private final IQueryManager queryManager;

    public QueryManagerChain(IQueryManager queryManager) {
        this.queryManager = queryManager;
    }

    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        AppUpdateInfo result = manager.proceed(request);
        if (queryManager != null && result != null) {
            queryManager.onQueryResult(result);
        }
        return result;
    }
}
