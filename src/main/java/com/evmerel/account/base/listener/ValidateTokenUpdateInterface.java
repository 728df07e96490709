/*
 * Listeners are added and removed by instance, and each notice reaches them as
 * OnVivoTokenUpdateListener's single boolean.
 */
package com.evmerel.account.base.listener;

import com.evmerel.account.base.OnVivoTokenUpdateListener;

/**
 * Tells registered listeners when the account's validate token appears, goes or changes.
 */
public interface ValidateTokenUpdateInterface {
    void registerTokenUpdateListener(OnVivoTokenUpdateListener listener);

    void unRegisterTokenUpdateListener(OnVivoTokenUpdateListener listener);
}
