/*
 * Reads operator codes and SIM first-seen times through the telephony services. A null context, a
 * missing service or a runtime error turns into an empty string. The per-slot getters share
 * slotInfo, and simTime also keeps each slot's subscription id and time in the private preferences
 * file vcode_sim.
 */
package com.vivo.vcodecommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with events.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * The operator (MCC+MNC) of the SIM used for data, or "" when there is none or it can't be read.
     */
    public static String getMainSim(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Targets the default data subscription when one exists; otherwise the manager stays
            // on its default subscription.
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                tm = tm.createForSubscriptionId(subId);
            }
            String operator = tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getSimId1(Context context) {
        // Slot indexes start at 0, so SIM 1 is slot 0 and SIM 2 is slot 1.
        return simId(context, 0);
    }

    public static String getSimId2(Context context) {
        return simId(context, 1);
    }

    public static String getSimTime1(Context context) {
        return simTime(context, 0);
    }

    public static String getSimTime2(Context context) {
        return simTime(context, 1);
    }

    private static SubscriptionInfo slotInfo(Context context, int slot) {
        if (context == null) {
            return null;
        }
        try {
            SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
            return sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (RuntimeException e) {
            // No permission to read the phone state, or no telephony.
            return null;
        }
    }

    /**
     * The operator (MCC+MNC) of the SIM in the slot, or "" when the slot is empty or unreadable.
     */
    private static String simId(Context context, int slot) {
        SubscriptionInfo info = slotInfo(context, slot);
        if (info == null) {
            return "";
        }
        String mcc = info.getMccString();
        String mnc = info.getMncString();
        // A missing part is replaced by "", so MCC 310 with MNC 260 gives "310260", and a null MNC
        // gives just "310".
        return (mcc == null ? "" : mcc) + (mnc == null ? "" : mnc);
    }

    /**
     * When the SIM now in the slot was first seen here (ms since 1970), or "" when the slot is
     * empty or unreadable. A new SIM in the slot starts a new time.
     */
    private static String simTime(Context context, int slot) {
        SubscriptionInfo info = slotInfo(context, slot);
        if (info == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("vcode_sim", Context.MODE_PRIVATE);
        String idKey = "sim_id_" + slot;
        String timeKey = "sim_time_" + slot;
        // The subscription id stands for the SIM; when it differs from the id stored for this
        // slot, the id and the current time are saved.
        String subId = String.valueOf(info.getSubscriptionId());
        if (!subId.equals(prefs.getString(idKey, null))) {
            // apply writes to disk in the background but updates the in-memory value at once, so
            // the read below already sees the new time.
            prefs.edit().putString(idKey, subId).putLong(timeKey, System.currentTimeMillis()).apply();
        }
        // Returns the stored time as decimal digits, such as "1700000000000", unchanged until the
        // slot's subscription id changes.
        return String.valueOf(prefs.getLong(timeKey, 0L));
    }
}
