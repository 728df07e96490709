/*
 * QueryManagerChain calls this with each non-null answer. The object passed in is the one later
 * links go on to change.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Receives the server's answer as it comes back through QueryManagerChain, before the level
 * links adjust it.
 */
public interface IQueryManager {
    void onQueryResult(AppUpdateInfo appUpdateInfo);
}
