/*
 * Owns the network listener for one download task: a broadcast receiver below Lollipop and a
 * ConnectivityManager callback from Lollipop on. register adds at most one listener at a time,
 * because it does nothing while either field is set. DownloadTask.unregisterNetworkListener clears
 * that field, so a later failure can register again. Both kinds of listener reach downloadTask
 * through this object.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;

public final class NetworkChangeUtils {
    public NetWorkChangeReceiver netReceiver;
    public NetworkChangeCallback netCallback;
    /**
     * Filled lazily by NetworkChangeCallback.onAvailable.
     */
    public ConnectivityManager connectivityManager;
    public final DownloadTask downloadTask;

    public NetworkChangeUtils(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public final void register(Context context) {
        if (context != null && this.netReceiver == null && this.netCallback == null && this.downloadTask != null) {
            if (DeviceUtils.isBelowLollipop()) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (this.netReceiver == null) {
                    this.netReceiver = new NetWorkChangeReceiver(this);
                }
                context.registerReceiver(this.netReceiver, intentFilter);
                Logger.logDebug("NetWorkChangeUtils", "register mNet21Below");
                return;
            }
            // The request uses the builder's defaults and adds no transport filter, so callbacks
            // arrive for wifi and cellular networks alike.
            NetworkRequest build = new NetworkRequest.Builder().build();
            try {
                ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager2 != null) {
                    if (this.netCallback == null) {
                        this.netCallback = new NetworkChangeCallback(this);
                    }
                    connectivityManager2.registerNetworkCallback(build, this.netCallback);
                    Logger.logDebug("NetWorkChangeUtils", "register mNet21Up");
                }
            } catch (Exception e) {
                // A failed lookup or registration is only logged, and the task has no listener
                // until register is called again.
                Logger.logDebugWithException("NetWorkChangeUtils", "Exception:" + e, e);
            }
        }
    }
}
