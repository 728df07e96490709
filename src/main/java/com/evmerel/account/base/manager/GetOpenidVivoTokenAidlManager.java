/*
 * Hands the account name, openid and token from the account service straight to one
 * OnAccountDataListener, with no server check. getAccountData stores the listener and thread mode,
 * then asks AidlManager to bind. The onAccountInfoResult callback either calls the listener
 * directly or posts the call through MainHandler. Both fields are shared by all callers, so a
 * later getAccountData replaces the earlier listener and mode.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.AccountLog;

public class GetOpenidVivoTokenAidlManager implements AidlListener {

    public static final String TAG = "GetOpenidAidl";
    /**
     * Holds a single listener; getListenerSize reports 1 or 0 from it.
     */
    public OnAccountDataListener mAccountDataListener;
    public static GetOpenidVivoTokenAidlManager mInstance;
    // 表示获取帐户的信息，是否要在主线程
    public boolean mInMainThread = true;

    public GetOpenidVivoTokenAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    public static GetOpenidVivoTokenAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (GetOpenidVivoTokenAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new GetOpenidVivoTokenAidlManager();
                }
            }
        }
        return mInstance;
    }

    public void getAccountData(OnAccountDataListener listener) {
        getAccountData(true, listener);
    }

    public void getAccountData(final boolean inMainThread, OnAccountDataListener listener) {
        AccountLog.d(TAG, "getAccountData start:, inMainThread:" + inMainThread);
        mInMainThread = inMainThread;
        mAccountDataListener = listener;
        AidlManager.getInstance().bindForAccountInfo();
        AccountLog.d(TAG, "getAccountData end");
    }

    public void removeListener() {
        // After this, a result finds no listener and is dropped.
        mAccountDataListener = null;
        AidlManager.getInstance().unBindService();
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromactivity) {
    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromAccount) {
    }

    @Override
    public void onAccountInfoResult(final String name, final String openid, final String token, final boolean isAuthToken) {
        AccountLog.d(TAG, "onAccountInfoResult mInMainThread: " + mInMainThread);
        // True calls the listener on whichever thread delivered the callback; false posts the call
        // through MainHandler.
        if(mInMainThread) {
            if (mAccountDataListener != null) {
                mAccountDataListener.onAccountInfo(name, openid, token, isAuthToken);
            }
        } else {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    // The listener is read again when the Runnable runs, so a removeListener in
                    // between suppresses the call.
                    AccountLog.d(TAG, "onAccountInfoResult, listener : " + (mAccountDataListener != null));
                    if (mAccountDataListener != null) {
                        mAccountDataListener.onAccountInfo(name, openid, token, isAuthToken);
                    }
                }
            });
        }
    }

    /**
     * 账号服务断开
     */
    @Override
    public void onServiceDisConnected() {

    }

    @Override
    public int getListenerSize() {
        if (mAccountDataListener != null) {
            return 1;
        } else {
            return 0;
        }
    }
}
