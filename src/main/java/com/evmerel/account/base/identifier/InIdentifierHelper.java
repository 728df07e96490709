/*
 * Static wrappers around IdentifierManager. Each passes the application context and logs and
 * swallows any Throwable. Null or failure becomes an empty string, or false for isSupported.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;
import android.os.Build;

import com.evmerel.account.base.utils.AccountLog;
import com.vivo.identifier.IdentifierManager;

public class InIdentifierHelper {
    private static final String TAG = "IdentifierManagerHelper";
    /**
     * 29 is the same threshold that ExIdentifier applies with Build.VERSION_CODES.Q.
     */
    private static final int VERSION_CODES_ANDROID_Q = 29;

    public static boolean isSupported(Context context) {
        try {
            // The && short-circuits, so IdentifierManager is not called below API 29.
            return Build.VERSION.SDK_INT >= VERSION_CODES_ANDROID_Q && IdentifierManager.isSupported(context.getApplicationContext());
        } catch (Throwable ex) {
            AccountLog.error(TAG, "", ex);
        }
        return false;
    }

    public static String getOAID(Context context) {
        try {
            // Unlike isSupported, there is no release check here; the ID is requested on any API
            // level.
            String oaid = IdentifierManager.getOAID(context.getApplicationContext());
            if (oaid != null) {
                return oaid;
            }
        } catch (Throwable ex) {
            AccountLog.error(TAG, "", ex);
        }
        return "";
    }

    public static String getVAID(Context context) {
        try {
            String vaid = IdentifierManager.getVAID(context.getApplicationContext());
            if (vaid != null) {
                return vaid;
            }
        } catch (Throwable ex) {
            AccountLog.error(TAG, "", ex);
        }
        return "";
    }

    public static String getAAID(Context context) {
        try {
            String aaid = IdentifierManager.getAAID(context.getApplicationContext());
            if (aaid != null) {
                return aaid;
            }
        } catch (Throwable ex) {
            AccountLog.error(TAG, "", ex);
        }
        return "";
    }
}
