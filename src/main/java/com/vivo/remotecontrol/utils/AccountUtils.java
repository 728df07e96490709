/*
 * Process-wide holder that reads the signed-in account's open id from VivoAccountManager.
 */
package com.vivo.remotecontrol.utils;

import android.content.Context;

import app.util3.VivoAccountManager;

/**
 * The signed-in account as the app's screens need it.
 */
public class AccountUtils {
    private static AccountUtils instance;

    public static synchronized AccountUtils getInstance(Context context) {
        // The lock on getInstance keeps two threads from each creating an instance; the context
        // passed in is not kept.
        if (instance == null) {
            instance = new AccountUtils();
        }
        return instance;
    }

    /** The account's open id, "" when no account is signed in. */
    public String getAccountId() {
        return VivoAccountManager.getInstance().fetchOpenId();
    }
}
