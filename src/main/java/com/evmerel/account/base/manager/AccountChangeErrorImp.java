/*
 * Implements AccountChangeInterface without doing any account work: each of its three methods only
 * writes an info log line with its own name. No listener is stored, and no external login is
 * started.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.common.absinterface.AccountChangeInterface;
import com.evmerel.account.base.utils.AccountLog;

//unsupported sdk situation, calls are only logged
public class AccountChangeErrorImp implements AccountChangeInterface {
    public static final String TAG = "AccountChangeErrorImp";

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountLog.i(TAG, "registerOnAccountsChangeListeners()");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountLog.i(TAG, "unRegisterOnAccountsChangeListeners()");
    }

    /**
     * The identifiers and the activity are ignored, so callers get no result and no callback from
     * this login request.
     */
    @Override
    public void accountLoginForExternalApp(String appPrivateImei, String appId, String sourcePkg, Activity fromActivity) {
        AccountLog.i(TAG, "accountLoginForExternalApp()");
    }
}
