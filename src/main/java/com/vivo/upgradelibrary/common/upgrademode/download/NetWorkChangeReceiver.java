/*
 * A broadcast receiver, used below Lollipop, that turns connectivity changes into retries for one
 * download task. On each CONNECTIVITY_CHANGE it reads the mobile and wifi states separately. A
 * connected mobile network calls retryMobile and a connected wifi network calls retryWifi, so both
 * may run for one broadcast. Any exception, such as a missing ConnectivityManager, is logged and
 * the broadcast is dropped.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.upgradelibrary.common.log.Logger;

public final class NetWorkChangeReceiver extends BroadcastReceiver {
    /**
     * Shared with NetworkChangeUtils. Its downloadTask is read on every broadcast, and
     * DownloadTask.unregisterNetworkListener clears its netReceiver through this link.
     */
    public final NetworkChangeUtils manager;

    public NetWorkChangeReceiver(NetworkChangeUtils networkChangeUtils) {
        this.manager = networkChangeUtils;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Logger.logDebug("NetWorkChangeUtils", "net workchange");
        // Any other action is ignored.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Type 0 is mobile and 1 is wifi; a missing network info is treated as not
                // connected.
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = mobileInfo != null ? mobileInfo.getState() : null;
                NetworkInfo.State state2 = wifiInfo != null ? wifiInfo.getState() : null;
                NetworkInfo.State state3 = NetworkInfo.State.CONNECTED;
                if (state3 == state) {
                    Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Below: mobile");
                    DownloadTask downloadTask = this.manager.downloadTask;
                    if (downloadTask != null) {
                        downloadTask.retryMobile();
                    }
                } else {
                    Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Below: change");
                    DownloadTask downloadTask = this.manager.downloadTask;
                }
                // This is checked independently of the mobile branch, so the wifi retry runs
                // whatever the mobile state is.
                if (state3 == state2) {
                    Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Below: wifi");
                    DownloadTask downloadTask = this.manager.downloadTask;
                    if (downloadTask != null) {
                        downloadTask.retryWifi();
                    }
                }
            } catch (Exception e) {
                Logger.logDebugWithException("NetWorkChangeUtils", "Exception:" + e, e);
            }
        }
    }
}
