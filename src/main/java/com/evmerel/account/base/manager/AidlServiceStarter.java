package com.evmerel.account.base.manager;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

public class AidlServiceStarter implements Runnable {
    public final AidlManager aidlManager;

    public AidlServiceStarter(AidlManager aidlManager) {
        this.aidlManager = aidlManager;
    }

    @Override
    public void run() {
        try {
            AccountLog.d(aidlManager.TAG, "startService");
            // Starts the service with the current intent; if tryUnBindServiceWhenNeed has cleared
            // it to null, the exception is caught and logged.
            AccountBaseLib.getContext().startService(aidlManager.intent);
        } catch (Exception e) {
            AccountLog.e(aidlManager.TAG, "", e);
        }
    }
}
