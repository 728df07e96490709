/*
 * Runnable that starts the account service with whatever intent AidlManager holds at the moment it
 * runs. Any exception, such as the one getContext throws before init, is logged instead of
 * rethrown.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

public class StartServiceTask implements Runnable {

    public final AidlManager aidlManager;

    public StartServiceTask(AidlManager aidlManager) {
        this.aidlManager = aidlManager;
    }

    @Override
    public void run() {
        try {
            AccountLog.debug(aidlManager.TAG, "startService");
            AccountBaseLib.getContext().startService(aidlManager.intent);
        } catch (Exception e) {
            AccountLog.debug(aidlManager.TAG, "", e);
        }
    }
}
