/*
 * Watches the system account list for accounts of type "BBKOnLineService" and tells registered
 * listeners whether the token read through getAccountInfo("validateToken") is present. A single
 * process-wide instance holds the listener list and the last state and token it reported. Adding
 * the first listener hooks the instance into AccountManager, and removing the last one unhooks it.
 * On each account change, onAccountsUpdated compares the new token with the stored state and
 * token, and sends a boolean to every listener only on the first run or after a change.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.OnVivoTokenUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.ValidateTokenUpdateInterface;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @Description: 监听vivo token 更新
 */
public class ValidateVivoToeknUpdatePresenter implements OnAccountsUpdateListener, ValidateTokenUpdateInterface {
    public static final String TAG = "ValidateVivoToeknUpdatePresenter";
    public static final int PWD_STATE_VALID = 1;
    public static final int PWD_STATE_INVALID = -1;
    
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile ValidateVivoToeknUpdatePresenter mInstance = null;
    public CopyOnWriteArrayList<OnVivoTokenUpdateListener> mListeners = new CopyOnWriteArrayList<OnVivoTokenUpdateListener>();
    /**
     * 0 means nothing has been reported yet, which forces the first callback to notify; after that
     * it holds PWD_STATE_VALID or PWD_STATE_INVALID.
     */
    public AtomicInteger mLastPwdState = new AtomicInteger(0);
    /**
     * Last non-empty token that was reported; it is left unchanged when the token becomes empty.
     */
    public AtomicReference<String> mLastPwd = new AtomicReference<String>("");
    
    public static ValidateVivoToeknUpdatePresenter getInstance() {
        if (mInstance == null) {
            synchronized (ValidateVivoToeknUpdatePresenter.class) {
                if (mInstance == null) {
                    mInstance = new ValidateVivoToeknUpdatePresenter();
                }
            }
        }
        return mInstance;
    }
    
    @Override
    public void onAccountsUpdated(Account[] accounts) {
        AccountLog.i(TAG, "onAccountsUpdated ...");
        String currentAccountName = "";
        Account vivoAccount = null;
        for (Account account : accounts) {
            // Only the first account of this type is used, and the token comes from getAccountInfo
            // rather than from the Account object.
            if ("BBKOnLineService".equals(account.type)){
                AccountLog.d(TAG, "-------currentLogin Type is account-------");
                vivoAccount = account;
                currentAccountName = AccountInfoNonSysAppImpl.getInstance().getAccountInfo("validateToken");
                break;
            }
        }
        
        // If the array holds no account of that type, no state is changed and no listener is
        // called.
        if (vivoAccount != null) {
            String vivoToken = currentAccountName;
            //存储上一次token状态，过滤重复通知
            int currentPwdState = TextUtils.isEmpty(vivoToken) ? PWD_STATE_INVALID : PWD_STATE_VALID;
            AccountLog.d(TAG, "LastPwdState state is: " + mLastPwdState.get() + "currentPwdState :" + currentPwdState);
            // 首次进入或状态变化时通知
            if (mLastPwdState.get() == 0 || mLastPwdState.get() != currentPwdState || !TextUtils.equals(mLastPwd.get(), vivoToken)) {
                if (TextUtils.isEmpty(vivoToken)) {
                    mLastPwdState.set(PWD_STATE_INVALID);
                } else {
                    mLastPwdState.set(PWD_STATE_VALID);
                    mLastPwd.set(vivoToken);
                }
                AccountLog.d(TAG, "mListeners size is: " + mListeners.size());
                for (OnVivoTokenUpdateListener accountUpdateListener : mListeners) {
                    AccountLog.d(TAG, "----------------accountUpdateListener---------");
                    // Listeners get true when the token is non-empty; CopyOnWriteArrayList
                    // iterates over a snapshot, so a listener may register or unregister inside
                    // this callback.
                    accountUpdateListener.onVivoTokenUpdate(!TextUtils.isEmpty(vivoToken));
                }
            }
        }
    }

    @Override
    public void registerTokenUpdateListener(OnVivoTokenUpdateListener listener) {
        AccountLog.i(TAG, "registerTokenUpdateListener");
        // Only the first registration hooks into AccountManager, so one system listener serves
        // every entry; the null handler posts callbacks to the main thread, and false skips an
        // immediate call with the current accounts.
        if (mListeners.size() == 0) {
            Context appContext = AccountBaseLib.getContext();
            AccountManager accountManager = AccountManager.get(appContext);
            try {
                accountManager.addOnAccountsUpdatedListener(this, null, false, new String[] {"BBKOnLineService"});
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
            }
        }
        // Null and duplicate listeners are ignored, so each listener is called once per change.
        if(listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterTokenUpdateListener(OnVivoTokenUpdateListener listener) {
        AccountLog.i(TAG, "unRegisterTokenUpdateListener");
        if(listener != null) {
            mListeners.remove(listener);
        }
        // Removing the last listener unhooks from AccountManager; this check also runs when the
        // passed listener is null.
        if (mListeners.size() == 0) {
            Context appContext = AccountBaseLib.getContext();
            AccountManager accountManager = AccountManager.get(appContext);
            try {
                AccountLog.d(TAG, "unRegisterTokenUpdateListener remove accountmanager");
                accountManager.removeOnAccountsUpdatedListener(this);
            } catch (Exception e) {
                AccountLog.w(TAG, "", e);
            }
        }
    }

}
