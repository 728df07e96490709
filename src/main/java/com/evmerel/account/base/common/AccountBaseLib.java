/*
 * Holds the process-wide Context that the other account classes read through getContext, so init
 * must run first. Only the first non-null context passed to init is kept, with its application
 * context preferred, and later calls leave it unchanged.
 */
package com.evmerel.account.base.common;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Libs
 */

public class AccountBaseLib {

    public static final String VERSION = "TOBEREPLACED";

    public static Context sContext;

    /**
     * Throws instead of returning null, so any caller that runs before init fails at once.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return sContext;
    }

    public static void init(Context context) {

        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }

        if (sContext == null) {
            sContext = context.getApplicationContext();
            if (sContext == null) {
                sContext = context;
            }
        }
    }

    public static boolean isContextNull() {
        if (sContext == null) {
            AccountLog.debug("AccountBaseLib", "null of context");
            return true;
        }
        return false;
    }
}
