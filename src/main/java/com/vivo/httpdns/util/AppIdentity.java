package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * The network the phone is on, as a short prefix of the cache keys, so that answers learned on one
 * network are not used on another. With the name masked only the kind of network counts.
 */
public final class AppIdentity {
    private static final String DEFAULT_PREFIX = "none";
    private static volatile String prefix = DEFAULT_PREFIX;
    private static volatile boolean masked;
    private static volatile boolean stale = true;

    private AppIdentity() {
    }

    public static String getPrefix() {
        return prefix;
    }

    /**
     * Whether the network name may be used (not masked) by the app's options.
     */
    public static void update(Context context, boolean netNameMasked) {
        if (masked != netNameMasked) {
            masked = netNameMasked;
            stale = true;
        }
    }

    public static boolean shouldRefresh() {
        return stale;
    }

    /**
     * Reads the current network again.
     */
    public static void refresh(Context context) {
        String value = DEFAULT_PREFIX;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    String kind = info.getTypeName();
                    String name = info.getExtraInfo();
                    value = masked || TextUtils.isEmpty(name) ? kind : kind + "_" + Integer.toHexString(name.hashCode());
                }
            } catch (RuntimeException e) {
                value = DEFAULT_PREFIX;
            }
        }
        prefix = value;
        stale = false;
    }

    public static void clear() {
        prefix = DEFAULT_PREFIX;
        stale = true;
    }
}
