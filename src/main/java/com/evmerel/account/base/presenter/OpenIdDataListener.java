/*
 * Account-data callback that copies any non-empty returned value into AccountInfoCache under
 * "openid", whatever the field name or success flag says. Empty or null values are ignored.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.data.AccountInfoCache;

public class OpenIdDataListener implements OnAccountDataListener {
    
    public OpenIdDataListener(OpenIdPresenter presenter) {
    }
    
    @Override
    public void onAccountInfo(String field, String accountInfo, String message, boolean success) {
        if (!TextUtils.isEmpty(accountInfo)) {
            AccountInfoCache.getInstance().put("openid", accountInfo);
        }
        
    }
    
}
