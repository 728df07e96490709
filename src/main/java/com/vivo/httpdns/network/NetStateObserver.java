/*
 * Watches the device's default network. When a network becomes available or is lost, it refreshes
 * AppIdentity for the stored context and then calls the listener. registerCallback installs the
 * callback at most once per observer.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AppIdentity;

/**
 * SDK 网络状态监听
 */
public class NetStateObserver {

    private final static String TAG = "NetStateObserver";

    private BroadcastReceiver receiver;

    private ConnectivityManager.NetworkCallback callback;

    Context context;

    public NetStateObserver(Context context) {
        this.context = context;
    }

    // 注册Callback
    public boolean registerCallback(final NetworkChangeListener listener) {
        // When a callback is already set, this returns false without registering again.
        if (callback == null) {
            try {
                callback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        AppIdentity.refresh(context);
                        listener.onChanged();
                    }

                    @Override
                    public void onLost(Network network) {
                        AppIdentity.refresh(context);
                        listener.onChanged();
                    }
                };
                // AppIdentity is refreshed once at registration, before any network event arrives.
                AppIdentity.refresh(context);
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.registerDefaultNetworkCallback(callback);
                return true;
            } catch (Throwable throwable) {
                if (HttpDnsLogger.enabled) {
                    HttpDnsLogger.error(TAG, "register NetworkCallback Exception:", throwable);
                }
                AppIdentity.clear();
            }
        }

        return false;
    }
}
