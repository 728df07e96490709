/*
 * Holds the application Context for the library in a static field. init must run before
 * getContext, which throws otherwise, while isContextNull lets callers check without an exception.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

public class AccountBaseLib {

    public static final String VERSION = "TOBEREPLACED";

    private static Context sContext;

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }

        // Only the first init sets the context and later calls are ignored. The application
        // context is kept, so no Activity is held.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return sContext;
    }

    public static boolean isContextNull() {
        if (sContext == null) {
            AccountLog.debug("AccountBaseLib", "null of context");
            return true;
        }
        return false;
    }
}
