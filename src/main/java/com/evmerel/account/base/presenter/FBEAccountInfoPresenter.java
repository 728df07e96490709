/*
 * Keeps the account openid available while the device still needs FBE unlock, caching it in
 * AccountInfoCacheManger. fbeLoadAccountInfo does nothing unless AccountHelper reports that unlock
 * is needed. When it acts, it reads the openid either synchronously from the recovery Bundle or
 * asynchronously from AccountDataManager, whose listener writes the cache later. getOpenid reads
 * the same cache key. Under FBE it falls back to the provider read, and otherwise to
 * AccountManagerProxy.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.manager.AccountDataManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.utils.AccountUtils;

public class FBEAccountInfoPresenter {

    public static final String TAG = "FBEAccountInfoPresenter";

    public void fbeLoadAccountInfo(Context context) {
        if (AccountHelper.needsFbeUnlock(context)) {
            getAccountInfo();
        }
    }

    private void getAccountInfo() {
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            getAccountInfoByProvider();
        } else {
            getAccountInfoByService();
        }
    }

    /**
     * Caches the Bundle's openid as a side effect; returns null when the key is absent, and then
     * the cache is left unchanged.
     */
    private String getAccountInfoByProvider() {
        RecoveryAccountPresenter accountRecoveryPresenter = new RecoveryAccountPresenter();
        Bundle bundle = accountRecoveryPresenter.getRecoveryBundle();
        if (bundle.containsKey("openid")) {
            AccountInfoCacheManger.getInstance().setAccountInfoValue("openid", bundle.getString("openid"));
            return bundle.getString("openid");
        } else {
            return null;
        }
    }

    /**
     * Returns at once; the cache is filled only when the listener later delivers a non-empty
     * openid, and the other delivered values are ignored.
     */
    private void getAccountInfoByService() {
        AccountDataManager.getInstance().requestAccountData(new OnAccountDataListener() {
            @Override
            public void onAccountInfo(String vivoTokenPwd, String openId, String uuid, boolean isLogin) {
                if (!TextUtils.isEmpty(openId)) {
                    AccountInfoCacheManger.getInstance().setAccountInfoValue("openid", openId);
                }
            }
        });
    }

    /**
     * Under FBE unlock, the mere presence of a cached entry is enough. Otherwise the entry must
     * pass isAccountInfoValidity before it is returned.
     */
    public String getOpenid() {
        if (AccountHelper.needsFbeUnlock(AccountBaseLib.getContext())) {
            if (AccountInfoCacheManger.getInstance().hasAccountInfo("openid")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("openid");
            } else {
                return getAccountInfoByProvider();
            }
        } else {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("openid")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("openid");
            } else {
                return AccountManagerProxy.getInstance().getOpenid();
            }
        }
    }
}
