/*
 * Provides a fallback AccountChangeInterface whose three methods only write an info log line
 * naming the call and then return. No listener is kept, so registering and unregistering have no
 * effect. accountLoginForExternalApp starts no login and ignores its package, class, action and
 * activity arguments.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountChangeErrorImp implements AccountChangeInterface {

    private static final String TAG = "AccountChangeErrorImp";

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener earphoneObserver) {
        AccountLog.info(TAG, "registerOnAccountsChangeListeners()");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener earphoneObserver) {
        AccountLog.info(TAG, "unRegisterOnAccountsChangeListeners()");
    }

    @Override
    public void accountLoginForExternalApp(String packageName, String pkgClassName, String action,
            Activity activity) {
        AccountLog.info(TAG, "accountLoginForExternalApp()");
    }

}
