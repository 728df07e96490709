package com.evmerel.account.base.presenter;

import android.net.Uri;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.data.AccountsExtrasOperator;
import com.evmerel.account.base.data.AccountInfoOperator;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountProviderLoginPresenter implements AccountLoginInterface {

    public volatile static AccountProviderLoginPresenter instance = null;
    /**
     * Copy-on-write list, so observers can iterate it while listeners are added or removed.
     */
    public CopyOnWriteArrayList<OnBBKAccountsUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Login state shared with AccountProviderObserver: 0 unknown, 1 logged in, -1 logged out.
     */
    public AtomicInteger lastLoginState = new AtomicInteger(0);
    /**
     * Content observer registered while listeners are attached.
     */
    private AccountProviderObserver providerObserver = null;

    /**
     * 通过 ContentObserver 监听账户数据变化
     *
     * @param listener            回调接口
     * @param notifyAfterRegister 未使用
     */
    @Override
    public synchronized void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notifyAfterRegister) {
        AccountLog.info("AccountProviderLoginPresenter","registBBKAccountsUpdateListener");

        AccountLog.info("AccountProviderLoginPresenter","registerDbListener");
        Uri observeUri;
        if (AccountUtils.isAccountSupportedExtrasData()) {
            observeUri = AccountsExtrasOperator.ACCOUNTS_URI;
        }else {
            observeUri = AccountInfoOperator.ACCOUNTINFO_CONTENT_URI;
        }

        // One observer is registered and kept until the last listener is removed.
        // The false argument means only the exact URI is watched, not its descendants.
        if (providerObserver == null) {
            providerObserver = new AccountProviderObserver(this, null);
            AccountBaseLib.getContext().getContentResolver().registerContentObserver(observeUri, false, providerObserver);
        }

        if (listener != null) {
            // A listener that is already in the list is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 取消注册的监听
     *
     * @param listener 回调接口
     */
    @Override
    public synchronized void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.info("AccountProviderLoginPresenter","unRegistBBKAccountsUpdateListener");
        if (listener != null) {
            // Removes the listener; the content observer is released once no listener remains.
            listeners.remove(listener);
            if (listeners.isEmpty() && providerObserver != null) {
                AccountBaseLib.getContext().getContentResolver().unregisterContentObserver(providerObserver);
                providerObserver = null;
            }
        }
    }
}
