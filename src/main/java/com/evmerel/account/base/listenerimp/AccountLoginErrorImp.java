/*
 * Provides a fallback AccountLoginInterface whose two methods only log their names at info level.
 * No listener is stored and the oversea-region flag is ignored, so this class never delivers an
 * account update to a registered listener.
 */
package com.evmerel.account.base.listenerimp;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountLoginErrorImp implements AccountLoginInterface {

    public static final String TAG = "AccountLoginErrorImp";

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener,
            boolean onlyOverseaAccountRegin) {
        AccountLog.info(TAG, "registBBKAccountsUpdateListener()");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.info(TAG, "unRegistBBKAccountsUpdateListener()");
    }
}
