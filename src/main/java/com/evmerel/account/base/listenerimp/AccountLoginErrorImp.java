package com.evmerel.account.base.listenerimp;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.vivo.c.e;

/**
 * Fallback login-update implementation: registration is only logged, so listeners are never held
 * or notified.
 */
public class AccountLoginErrorImp implements AccountLoginInterface {

    public static final String TAG = "AccountLoginErrorImp";

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener,
            boolean onlyOverseaAccountRegin) {
        e.b(TAG, "registBBKAccountsUpdateListener()");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        e.b(TAG, "unRegistBBKAccountsUpdateListener()");
    }
}
