/*
 * Listeners are added with a notifyAfterRegister flag and removed by passing the same instance
 * back.
 */
package com.evmerel.account.base.common.absinterface;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;

/**
 * Where the SDK learns of logins and logouts: the system account manager, the account app's
 * provider, or nothing on an unsupported phone.
 */
public interface AccountLoginInterface {
    void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notifyAfterRegister);

    void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener);
}
