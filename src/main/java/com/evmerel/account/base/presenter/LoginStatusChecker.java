/*
 * Stores whether an account is logged in under one preference key, and marks per account app
 * version that it was stored. check reads the version-specific flag from the private
 * accountSdk_shared_info file and calls syncLoginStatus only when the flag is absent or false.
 * syncLoginStatus asks AccountManagerProxy's accountInfo for isLogin and writes the state and the
 * flag in one edit. This class never removes older version flags.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * Keeps the SDK's stored login state in step with the account app: once per installed account
 * app version it writes the current state to the SDK's preferences and marks that version synced.
 */
public class LoginStatusChecker {
    private static final String PREF_NAME = "accountSdk_shared_info";
    private static final String KEY_LOGIN_STATUS = "login_status";

    public final Context context;

    public LoginStatusChecker(Context context) {
        this.context = context;
    }

    /**
     * The flag that says the login state was synced for the installed account app version.
     */
    public String getPrefKey() {
        // If getAccountVersion gives 5, the flag is login_status_synced_5; after the account app
        // moves to 6, that key is absent, reads false, and check syncs once more.
        return "login_status_synced_" + AccountUtils.getAccountVersion();
    }

    /**
     * Syncs the login state unless it was already synced for this account app version.
     */
    public void check() {
        // Defaults to false, so a first run and a new account app version both lead to a sync.
        if (!context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(getPrefKey(), false)) {
            syncLoginStatus();
        }
    }

    public void syncLoginStatus() {
        // check does not call this again for the same version, so the stored state stays the one
        // read at the first sync unless this method is called directly.
        boolean isLogin = AccountManagerProxy.getInstance().accountInfo.isLogin();
        AccountLog.d("LoginStatusChecker", "syncLoginStatus isLogin: " + isLogin);
        // State and flag share one editor so they are committed together. apply returns at once
        // and writes to disk in the background; the in-memory values are visible immediately.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_LOGIN_STATUS, isLogin);
        editor.putBoolean(getPrefKey(), true);
        editor.apply();
    }
}
