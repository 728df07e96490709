/*
 * Reads the active network from ConnectivityManager and reduces it to its type. isWifiCanUse
 * builds on getNetworkType, so a missing context, a missing service and no connection all read as
 * not Wi-Fi.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the download and query code test it.
 */
public class NetworkUtils2 {

    /**
     * ConnectivityManager's type of the connected network (1 wifi, 0 mobile), -1 when none.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is treated like no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isWifiCanUse(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
