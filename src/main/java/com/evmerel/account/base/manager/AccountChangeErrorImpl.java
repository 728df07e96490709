/*
 * Implements AccountChangeInterface with methods that only log their own names. Listeners are
 * neither stored nor bound, and login requests are not forwarded, so no account-change callback
 * ever arrives through this class.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.common.absinterface.AccountChangeInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountChangeErrorImpl implements AccountChangeInterface {
    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener onAccountsChangeListener) {
        AccountLog.info("AccountChangeErrorImp", "registerOnAccountsChangeListeners()");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener onAccountsChangeListener) {
        AccountLog.info("AccountChangeErrorImp", "unRegisterOnAccountsChangeListeners()");
    }

    @Override
    public void accountLoginForExternalApp(String handlerPackageName, String id, String name, Activity activity) {
        AccountLog.info("AccountChangeErrorImp", "accountLoginForExternalApp()");
    }
}
