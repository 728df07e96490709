/*
 * Keeps the last known network type and generation in static fields. updateNetWorkType computes
 * both from the active network and publishes them together. The getters call it lazily the first
 * time, with the tracker's context, and otherwise return the cached values until it is called
 * again.
 */
package com.vivo.vcodecommon.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * Network state as the tracking SDK sees it. The type is -1 without a network, 0 on a mobile
 * network and 1 on Wi-Fi; the sub type tells the generation: 1 Wi-Fi, 2 to 5 for 2G to 5G,
 * 0 unknown, -1 none. The values are kept from the last update and refreshed on first use.
 */
public final class NetworkUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;

    /**
     * Set after the first update even when no network was found, so the lazy refresh happens only
     * once.
     */
    private static volatile boolean sUpdated;
    private static volatile int sNetType = TYPE_NONE;
    private static volatile int sSubType = TYPE_NONE;

    private NetworkUtils() {
    }

    /**
     * Synchronized so that two updates can't interleave their writes of type and sub type.
     */
    public static synchronized void updateNetWorkType(Context context) {
        int type = TYPE_NONE;
        int subType = TYPE_NONE;
        NetworkInfo info = null;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = cm == null ? null : cm.getActiveNetworkInfo();
            } catch (RuntimeException e) {
                info = null;
            }
        }
        if (info != null && info.isConnected()) {
            // Ethernet is reported the same as Wi-Fi: type 1, sub type 1.
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                type = TYPE_WIFI;
                subType = 1;
            } else {
                type = TYPE_MOBILE;
                // An LTE connection gives type 0 and sub type 4; a mobile type that isn't mapped
                // gives sub type 0.
                subType = generation(info.getSubtype());
            }
        }
        sNetType = type;
        sSubType = subType;
        sUpdated = true;
    }

    private static void ensureUpdated() {
        if (!sUpdated) {
            // If init has not yet set a context, this update finds no network but still marks the
            // state updated, so the getters report -1 until updateNetWorkType is called again.
            updateNetWorkType(TrackerConfigImpl.getInstance().getContext());
        }
    }

    public static int getNetWorkType() {
        ensureUpdated();
        return sNetType;
    }

    public static int getNetWorkSubType() {
        ensureUpdated();
        return sSubType;
    }

    public static boolean isAvailable() {
        return getNetWorkType() != TYPE_NONE;
    }

    public static boolean isWifi() {
        return getNetWorkType() == TYPE_WIFI;
    }

    /**
     * Maps TelephonyManager network types to a generation number; IWLAN counts as 4.
     */
    private static int generation(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 0;
        }
    }
}
