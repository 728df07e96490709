/*
 * Broadcast receiver that, on every delivered intent, refreshes AppIdentity for the receiving
 * context and then notifies the listener. The intent's action and extras are not inspected.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.httpdns.util.AppIdentity;

class NetworkReceiver extends BroadcastReceiver {

    final NetStateObserver observer;
    final NetworkChangeListener listener;

    public NetworkReceiver(NetStateObserver observer, NetworkChangeListener listener) {
        this.observer = observer;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 直接通过refresh(context)主动刷新
        AppIdentity.refresh(context);
        listener.onChanged();
    }
}
