/*
 * Process-wide singleton that watches AccountManager for changes to BBKOnLineService accounts and
 * tells each registered OnVivoTokenUpdateListener whether a validateToken is now present. It
 * registers itself with AccountManager when the first listener arrives and removes itself when the
 * last one leaves. On each accounts update it reads the token through NonSysAccountInfoProvider
 * and compares it with pwdState and lastToken. Only when they differ does it clear
 * AccountInfoCache and notify the listeners.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.text.TextUtils;

import com.evmerel.account.base.OnVivoTokenUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.listener.ValidateTokenUpdateInterface;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ValidateVivoTokenUpdatePresenter implements OnAccountsUpdateListener, ValidateTokenUpdateInterface {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ValidateVivoTokenUpdatePresenter instance;

    /**
     * Notification iterates a snapshot of this list, so a listener that registers or unregisters
     * during its callback does not disturb the loop.
     */
    public CopyOnWriteArrayList<OnVivoTokenUpdateListener> listeners = new CopyOnWriteArrayList<OnVivoTokenUpdateListener>();
    // pwdState 记录上次状态 0:未记录 1:validateToken 非空 -1:validateToken 为空
    public AtomicInteger pwdState = new AtomicInteger(0);
    /**
     * lastToken changes only when a non-empty token is seen; it keeps its old value after the
     * state drops to -1.
     */
    public AtomicReference<String> lastToken = new AtomicReference<>("");

    public static ValidateVivoTokenUpdatePresenter getInstance() {
        if (instance == null) {
            synchronized (ValidateVivoTokenUpdatePresenter.class) {
                if (instance == null) {
                    instance = new ValidateVivoTokenUpdatePresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        AccountLog.info("ValidateVivoToeknUpdatePresenter", "onAccountsUpdated ...");
        Account currentLogin = null;
        String validateToken = "";
        // Only the first account of type BBKOnLineService counts. When there is none, listeners are
        // notified only if a token was last recorded, and the state becomes empty.
        for (Account account : accounts) {
            if ("BBKOnLineService".equals(account.type)) {
                currentLogin = account;
                AccountLog.debug("ValidateVivoToeknUpdatePresenter", "-------currentLogin Type is account-------");
                validateToken = NonSysAccountInfoProvider.getInstance().getAccountInfo("validateToken");
                break;
            }
        }

        // Trace: from state 0, an account with token "t1" gives a current state of 1, so pwdState
        // becomes 1, lastToken becomes "t1" and listeners get true. Another update with the same
        // token changes nothing. If the account then disappears, the current state is -1, not 1,
        // so pwdState becomes -1 and listeners get false. Later updates without an account are
        // skipped, since pwdState is no longer 1.
        int currentPwdState = -1;
        if (currentLogin != null || pwdState.get() == 1) {
            if (!TextUtils.isEmpty(validateToken)) {
                currentPwdState = 1;
            }
            AccountLog.debug("ValidateVivoToeknUpdatePresenter", "LastPwdState state is: " + pwdState.get() + "currentPwdState :" + currentPwdState);
            if (pwdState.get() == 0 || pwdState.get() != currentPwdState || !TextUtils.equals(lastToken.get(), validateToken)) {
                if (TextUtils.isEmpty(validateToken)) {
                    pwdState.set(-1);
                } else {
                    pwdState.set(1);
                    lastToken.set(validateToken);
                }
                // The cache is emptied before any listener runs, so it is already empty when they
                // are called.
                AccountInfoCache.getInstance().cache.evictAll();
                AccountLog.debug("ValidateVivoToeknUpdatePresenter", "mListeners size is: " + listeners.size());
                for (OnVivoTokenUpdateListener accountUpdateListener : listeners) {
                    AccountLog.debug("ValidateVivoToeknUpdatePresenter", "----------------accountUpdateListener---------");
                    accountUpdateListener.onVivoTokenUpdate(!TextUtils.isEmpty(validateToken));
                }
            }
        }

    }

    @Override
    public void registerTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener) {
        AccountLog.info("ValidateVivoToeknUpdatePresenter", "registerTokenUpdateListener");
        // Registration with AccountManager happens only when the list is empty at call time. With
        // updateImmediately false, no callback comes for the current accounts, so pwdState stays 0
        // until the first real change; the null handler sends callbacks to the main thread.
        if (listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                accountManager.addOnAccountsUpdatedListener(this, null, false, new String[]{"BBKOnLineService"});
            } catch (Exception e) {
                AccountLog.debug("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
        // Null and duplicate listeners are not added, so each listener is called once per change.
        if (accountUpdateListener != null && !listeners.contains(accountUpdateListener)) {
            listeners.add(accountUpdateListener);
        }
    }

    @Override
    public void unRegisterTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener) {
        AccountLog.info("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener");
        if (accountUpdateListener != null) {
            listeners.remove(accountUpdateListener);
        }
        // The AccountManager registration is removed whenever the list ends up empty, even if the
        // given listener was never in it; a failure there is only logged.
        if (listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                AccountLog.debug("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener remove accountmanager");
                accountManager.removeOnAccountsUpdatedListener(this);
            } catch (Exception e) {
                AccountLog.error("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
    }
}
