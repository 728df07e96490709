/*
 * A network callback, used on Lollipop and later, that resumes a paused download when a network
 * becomes available. onAvailable looks up the capabilities of the new network and calls
 * retryMobile for a cellular transport and retryWifi for a wifi transport; a network with both
 * transports triggers both. The ConnectivityManager is fetched lazily and cached in the shared
 * NetworkChangeUtils. unregister clears that object's netCallback so a later register can add a
 * fresh callback.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkChangeUtils manager;

    public NetworkChangeCallback(NetworkChangeUtils networkChangeUtils) {
        this.manager = networkChangeUtils;
    }

    /**
     * Called from DownloadTask.unregisterNetworkListener. If unregistering throws, the exception
     * is only logged and netCallback stays set, so register will not add another callback.
     */
    public final void unregister(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
                // The field is cleared only after a successful unregister.
                this.manager.netCallback = null;
            }
        } catch (Exception e) {
            Logger.logDebugWithException("NetWorkChangeUtils", "Exception:" + e, e);
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        super.onLost(network);
        Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Up: onLost");
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Up: onAvailable");
        Context appContext = ModuleBridgeManager.INSTANCE.getAppContext();
        if (appContext != null) {
            // The manager is cached on the shared NetworkChangeUtils, so later callbacks skip the
            // system lookup.
            if (this.manager.connectivityManager == null) {
                try {
                    this.manager.connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                } catch (Exception e) {
                    Logger.logDebugWithException("NetWorkChangeUtils", "Exception:" + e, e);
                }
            }
            ConnectivityManager connectivityManager = this.manager.connectivityManager;
            if (connectivityManager == null) {
                Logger.logDebug("NetWorkChangeUtils", "get ConnectivityManager failed!!!");
                return;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Capabilities can be null when the network is already gone by the time the callback
            // runs.
            if (networkCapabilities == null) {
                Logger.logDebug("NetWorkChangeUtils", "get networkCapabilities failed!!!");
                return;
            }
            // Callbacks arrive for every network matching the registered request, so the transport
            // check decides which retry path to take.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Up: mobile");
                DownloadTask downloadTask = this.manager.downloadTask;
                if (downloadTask != null) {
                    downloadTask.retryMobile();
                }
            } else {
                Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Up: change");
                DownloadTask downloadTask = this.manager.downloadTask;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.logDebug("NetWorkChangeUtils", "NetWorkChange21Up: wifi");
                DownloadTask downloadTask = this.manager.downloadTask;
                if (downloadTask != null) {
                    downloadTask.retryWifi();
                }
            }
        }
    }
}
