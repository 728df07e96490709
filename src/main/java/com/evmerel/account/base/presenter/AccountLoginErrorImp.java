/*
 * Fulfils the login interface's listener registration by logging only. Listeners passed in are
 * neither stored nor notified, and updateImmediately has no effect.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountLoginErrorImp implements AccountLoginInterface {
    public static final String TAG = "AccountLoginErrorImp";

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener,
            boolean updateImmediately) {
        AccountLog.i(TAG, "registBBKAccountsUpdateListener()");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.i(TAG, "unRegistBBKAccountsUpdateListener()");
    }
}
