/*
 * Asks the telephony service for the IMEI and maps every failure to null: a null context, no
 * telephony service, an empty value, or any thrown error such as the SecurityException the
 * platform raises when the permission is missing.
 */
package com.vivo.c;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone's IMEI for the account SDK (IdentifierManagerHelper.getImei). The platform gives it
 * only to callers that hold the phone-state permission it asks for; otherwise, and on a device
 * without telephony, the result is null.
 */
public final class ImeiUtils {
    private ImeiUtils() {
    }

    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            String imei = telephonyManager.getImei();
            // An empty string becomes null so callers need only one check.
            return TextUtils.isEmpty(imei) ? null : imei;
        } catch (Throwable e) {
            return null;
        }
    }
}
