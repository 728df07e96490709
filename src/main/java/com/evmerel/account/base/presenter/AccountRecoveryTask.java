/*
 * Reads recovery account data on whichever thread runs this task, then posts a main-thread step
 * that stores its "openid", if present, into AccountInfoCache. The presenter passed to the
 * constructor is not kept.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;

import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.utils.MainHandler;

public class AccountRecoveryTask implements Runnable {
    
    public AccountRecoveryTask(OpenIdPresenter presenter) {
    }
    
    @Override
    public void run() {
        Bundle recoveryBundle = (new RecoveryAccountPresenter()).getRecoveryBundle();
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // getRecoveryBundle as shown always returns a bundle, but one lacking "openid"
                // leaves the cache untouched.
                if (recoveryBundle != null && recoveryBundle.containsKey("openid")) {
                    AccountInfoCache.getInstance().put("openid", recoveryBundle.getString("openid"));
                }
    
            }
        });
    }
    
}
