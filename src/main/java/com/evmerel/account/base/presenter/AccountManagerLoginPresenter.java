/*
 * Bridges the platform AccountManager to the library's account-update callback and reports only
 * login and logout transitions of one account type. Registration wraps each callback in an
 * AccountsUpdateRelay, gives that relay to AccountManager and records the pair in listenerMap, so
 * that unregistering can remove the same relay object. Each relay keeps its own snapshot, so
 * callbacks registered separately track state independently.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.ConcurrentHashMap;

public class AccountManagerLoginPresenter implements AccountLoginInterface {
    public volatile static AccountManagerLoginPresenter instance = null;
    /**
     * Maps each caller's callback to the relay registered for it; the containsKey check makes a
     * second registration of the same callback a no-op.
     */
    public ConcurrentHashMap<OnBBKAccountsUpdateListener, OnAccountsUpdateListener> listenerMap = new ConcurrentHashMap<>();
    public AccountManager accountManager;

    public AccountManagerLoginPresenter(){
        accountManager = AccountManager.get(AccountBaseLib.getContext().getApplicationContext());
    }

    /**
     * 通过 AccountManager 注册账户变化监听
     *
     * @param listener            回调接口
     * @param notifyAfterRegister true 注册后立即通知一次 当前登录状态, false 注册后直接不做通知
     */
    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notifyAfterRegister) {
        AccountLog.info("AMLoginPresenter","registBBKAccountsUpdateListener");
        if (listener != null && !listenerMap.containsKey(listener)) {
            OnAccountsUpdateListener onAccountsUpdateListener = new AccountsUpdateRelay(notifyAfterRegister, listener);
            try {
                AccountLog.debug("AMLoginPresenter","registBBKAccountsUpdateListener add AccountManager");
                // With updateImmediately set to true, AccountManager calls the relay right after
                // registration with the current accounts, which seeds lastAccounts; the null
                // handler puts deliveries on the main thread, and the type array limits them to
                // one account type.
                accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true, new String[]{"BBKOnLineService"});
            } catch (Exception e) {
                AccountLog.error("AMLoginPresenter", "", e);
            }
            listenerMap.put(listener, onAccountsUpdateListener);
        }
    }

    /**
     * 取消通过 AccountManager 注册的监听
     *
     * @param listener 回调接口
     */
    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.info("AMLoginPresenter","unRegistBBKAccountsUpdateListener");
        if(listener != null && listenerMap.containsKey(listener)) {
            try {
                AccountLog.debug("AMLoginPresenter","unRegistBBKAccountsUpdateListener remove accountmanager");
                // Removal must pass the relay object stored at registration, not the caller's
                // callback; if removal throws, the map entry is kept.
                accountManager.removeOnAccountsUpdatedListener(listenerMap.get(listener));
                listenerMap.remove(listener);
            } catch (Exception e) {
                AccountLog.error("AMLoginPresenter", "", e);
            }
        }
    }

    /**
     * 把系统账户变化转发给回调，只在登录状态改变时通知
     */
    public class AccountsUpdateRelay implements OnAccountsUpdateListener {
        public boolean notifyInitial;
        public OnBBKAccountsUpdateListener callback;
        /**
         * Null until the first delivery, then either an empty array for logged out or a
         * one-element array holding the current login; its length decides whether a change is
         * reported.
         */
        public Account[] lastAccounts;

        public AccountsUpdateRelay(boolean notifyInitial, OnBBKAccountsUpdateListener callback) {
            this.notifyInitial = notifyInitial;
            this.callback = callback;
        }

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            AccountLog.info("AMLoginPresenter","onAccountsUpdated ...");
            Account currentLogin = null;
            for(Account account : accounts) {
                if ("BBKOnLineService".equals(account.type)) {
                    currentLogin = account;
                    AccountLog.debug("AMLoginPresenter","-------currentLogin Type is account-------");
                    break;
                }
            }
            // Trace: deliveries of none, A, A, B, none give a baseline of empty (reported only if
            // notifyInitial), a callback with [A], nothing, nothing (B is stored silently because
            // it is still a login), then a callback with an empty array.
            if (lastAccounts == null) {
                if (currentLogin != null) {
                    lastAccounts = new Account[]{currentLogin};
                } else {
                    lastAccounts = new Account[0];
                }
                if (notifyInitial) {
                    if (this.callback != null) {
                        this.callback.onAccountsUpdated(lastAccounts);
                    }
                }
            } else if (lastAccounts.length == 0) {
                if (currentLogin != null) {
                    lastAccounts = new Account[]{currentLogin};
                    if (this.callback != null) {
                        this.callback.onAccountsUpdated(lastAccounts);
                    }
                }
            } else {
                if (currentLogin == null) {
                    lastAccounts = new Account[0];
                    if (this.callback != null) {
                        this.callback.onAccountsUpdated(lastAccounts);
                    }
                } else {
                    lastAccounts = new Account[]{currentLogin};
                }
            }
        }
    }
}
