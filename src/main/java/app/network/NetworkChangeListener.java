/*
 * Callback interface plus a singleton broadcast receiver that tracks the device's network type and
 * tells listeners when it changes. The receiver registers for connectivity broadcasts when the
 * first listener is added. It unregisters when the last listener is removed. Each broadcast
 * recomputes the type through NetworkUtils, and only a change from the stored type triggers
 * notification. Notification runs on a thread pool while holding the listener-set lock, passing a
 * Bundle with the new type under "network_type".
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

import java.util.HashSet;

public interface NetworkChangeListener {

    void onNetworkChanged(Bundle updateInfo);

    class NetworkMonitor extends BroadcastReceiver {

        public static final String TAG = RuleUtil.genTag(NetworkMonitor.class);

        /**
         * Built eagerly; the constructor reads the current type, so the first broadcast is
         * compared with real state instead of the int default of 0.
         */
        public static final NetworkMonitor INSTANCE = new NetworkMonitor();

        public boolean registered;

        public final HashSet<NetworkChangeListener> listeners = new HashSet<>();

        public int networkType;

        private NetworkMonitor() {
            NetworkUtils.updateNetWorkType(TrackerConfigImpl.getInstance().getContext());
            networkType = NetworkUtils.getNetWorkType();
        }

        public static NetworkMonitor getInstance() {
            return INSTANCE;
        }

        // Gives the callback posted from onReceive access to the listener set.
        public static HashSet<NetworkChangeListener> getListeners(NetworkMonitor monitor) {
            return monitor.listeners;
        }

        public boolean addListener(NetworkChangeListener l) {
            // The set is also the lock held by the notification loop, so an add waits until any
            // dispatch in progress finishes.
            synchronized (this.listeners) {
                boolean result = this.listeners.add(l);
                // Adding a listener already present returns false and leaves registration alone.
                if (result && !registered) {
                    register();
                }
                return result;
            }
        }

        public final void register() {
            registered = true;

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            // Only releases above TIRAMISU get the explicit exported flag; older ones use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                TrackerConfigImpl.getInstance().getContext()
                        .registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                TrackerConfigImpl.getInstance().getContext()
                        .registerReceiver(this, intentFilter);
            }
        }

        public boolean removeListener(NetworkChangeListener l) {
            synchronized (this.listeners) {
                boolean result = this.listeners.remove(l);
                // Removing a listener that was never added returns false and does not unregister,
                // even when the set is empty.
                if (result && this.listeners.isEmpty()) {
                    unregister();
                }
                return result;
            }
        }

        public final void unregister() {
            TrackerConfigImpl.getInstance().getContext()
                    .unregisterReceiver(this);
            registered = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.updateNetWorkType(TrackerConfigImpl.getInstance().getContext());
            final int t = NetworkUtils.getNetWorkType();
            // Repeated broadcasts that leave the type unchanged are dropped here, so listeners
            // only hear about real transitions.
            if (t == this.networkType) {
                return;
            }
            this.networkType = t;
            LogUtil.i(TAG, "on connectivity changed " + t);
            // Listeners are called off the broadcast thread; the runnable uses the final copy t,
            // not the field, which a later broadcast may change.
            VCodeThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // One Bundle instance is built and handed to every listener in the loop.
                    Bundle updateInfo = new Bundle(1);
                    updateInfo.putInt("network_type", t);
                    synchronized (NetworkMonitor.getListeners(NetworkMonitor.this)) {
                        for (NetworkChangeListener l : NetworkMonitor.getListeners(NetworkMonitor.this)) {
                            l.onNetworkChanged(updateInfo);
                        }
                    }
                }
            });
        }
    }

}
