/*
 * Content observer that turns any change to the watched account data into a login or logout
 * callback for every listener held by its AccountProviderLoginPresenter. It reads the current
 * login state, compares it with the owner's lastLoginState, and only when they differ stores the
 * new state and builds the account array given to each listener; repeated changes within one state
 * are dropped.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;

import java.util.ArrayList;
import java.util.List;

public class AccountProviderObserver extends ContentObserver {
    public final AccountProviderLoginPresenter owner;

    public AccountProviderObserver(AccountProviderLoginPresenter owner, Handler handler) {
        // With a null handler, onChange runs directly on the thread that delivers the notification
        // instead of being posted to a handler.
        super(null);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AccountLog.info("AccountProviderLoginPresenter", "onAccountsUpdated ...");

        // 1 为已登录，-1 为未登录
        int currentLoginState;
        if (AccountManagerProxy.getInstance().isLogin()) {
            currentLoginState = 1;
        } else {
            currentLoginState = -1;
        }

        AccountLog.debug("AccountProviderLoginPresenter", "last login state is: " + owner.lastLoginState.get() + ",current login state is " + currentLoginState);

        // lastLoginState starts at 0 in the owner, which matches neither 1 nor -1, so the first
        // change seen after the presenter is created always notifies.
        if (owner.lastLoginState.get() == currentLoginState) {
            if (currentLoginState == 1) {
                AccountLog.debug("AccountProviderLoginPresenter", "lastLogin is Login && currentAccount is login,do not call back");
            } else {
                AccountLog.debug("AccountProviderLoginPresenter", "lastLogin is logoff && currentAccount is null,do not call back");
            }
        } else {
            owner.lastLoginState.set(currentLoginState);

            AccountLog.debug("AccountProviderLoginPresenter", "mListeners size is: " + owner.listeners.size());

            String userName = BBKAccountManager.getInstance().getUserName();
            // The array comes from the user name, not from the login check: a non-empty name gives
            // one account of the shared type, and an empty or null name gives an empty array that
            // listeners read as logout.
            List<Account> currentAccounts = new ArrayList<>();
            if (!TextUtils.isEmpty(userName)) {
                Account account = new Account(userName, "BBKOnLineService");
                AccountLog.debug("AccountProviderLoginPresenter", "login callback");
                currentAccounts.add(account);
            } else {
                AccountLog.debug("AccountProviderLoginPresenter", "username is null, logout callback");
            }

            Account[] accountsArray = currentAccounts.toArray(new Account[currentAccounts.size()]);
            for (OnBBKAccountsUpdateListener accountUpdateListener : owner.listeners) {
                AccountLog.debug("AccountProviderLoginPresenter", "----------------accountUpdateListener---------");
                accountUpdateListener.onAccountsUpdated(accountsArray);
            }
        }
    }
}
