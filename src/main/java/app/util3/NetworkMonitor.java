/*
 * One process-wide instance holds the connectivity service and a list of listeners. It registers a
 * single system default-network callback only while the list is non-empty: the first addListener
 * registers it, and the removeListener that empties the list unregisters it. The system callback
 * fans each event out to every listener. Availability and loss reach all of them, each as two
 * calls, while capability changes and unavailability reach only NetworkCallback subclasses.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's default network and tells its listeners when it comes, goes or changes.
 * Listeners are called on the connectivity service's thread.
 */
public final class NetworkMonitor {
    public static final String TAG = "NetworkMonitor";

    /** Told when the network comes and goes; each override only the calls it needs. */
    public abstract static class ConnectionStateListener {
        public void onAvailable() {
        }

        public void onConnected() {
        }

        public void onLost() {
        }

        public void onDisconnected() {
        }
    }

    /** Also told when the network's capabilities change and when no network can be had. */
    /** The connection-state listener under the name the remote control screen declares it by. */
    public abstract static class Listener extends ConnectionStateListener {
    }

    public abstract static class NetworkCallback extends ConnectionStateListener {
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        }

        public void onUnavailable() {
        }
    }

    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile NetworkMonitor instance;

    private final ConnectivityManager connectivityManager;
    /**
     * Copy-on-write, so the system thread can iterate while other threads add or remove listeners,
     * without locking or a ConcurrentModificationException.
     */
    private final List<ConnectionStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Read and written only inside the synchronized startWatching and stopWatching; it becomes
     * true only after the system accepted the callback.
     */
    private boolean registered;

    private final ConnectivityManager.NetworkCallback systemCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            for (ConnectionStateListener listener : listeners) {
                // Each listener gets onAvailable and then onConnected, so a listener that
                // overrides both is told twice per event.
                listener.onAvailable();
                listener.onConnected();
            }
        }

        @Override
        public void onLost(Network network) {
            for (ConnectionStateListener listener : listeners) {
                listener.onLost();
                listener.onDisconnected();
            }
        }

        @Override
        public void onUnavailable() {
            for (ConnectionStateListener listener : listeners) {
                if (listener instanceof NetworkCallback) {
                    ((NetworkCallback) listener).onUnavailable();
                }
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            for (ConnectionStateListener listener : listeners) {
                if (listener instanceof NetworkCallback) {
                    ((NetworkCallback) listener).onCapabilitiesChanged(network, capabilities);
                }
            }
        }
    };

    private NetworkMonitor(Context context) {
        // Only the first caller's context is used, and only through its application context, so an
        // activity passed in is not kept.
        connectivityManager = context.getApplicationContext().getSystemService(ConnectivityManager.class);
    }

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    public void addListener(ConnectionStateListener listener) {
        // A listener already in the list is skipped, so adding it twice needs only one removal.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Called on every add but does nothing once registered; if registration threw earlier,
        // this add tries again.
        startWatching();
    }

    public void removeListener(ConnectionStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            stopWatching();
        }
    }

    public void registerListener(ConnectionStateListener listener) {
        addListener(listener);
    }

    public void unregisterListener(ConnectionStateListener listener) {
        removeListener(listener);
    }

    public void registerCallback(NetworkCallback callback) {
        addListener(callback);
    }

    public void unregisterCallback(NetworkCallback callback) {
        removeListener(callback);
    }

    public boolean isNetworkConnected() {
        if (connectivityManager == null) {
            return false;
        }
        // No active network gives null capabilities and so false; only the internet capability
        // counts, not whether it is validated.
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isConnected() {
        return isNetworkConnected();
    }

    private synchronized void startWatching() {
        if (registered || connectivityManager == null) {
            return;
        }
        try {
            connectivityManager.registerDefaultNetworkCallback(systemCallback);
            registered = true;
        } catch (RuntimeException e) {
            LogUtil2.logError(TAG, "register network callback failed: " + e.getMessage());
        }
    }

    private synchronized void stopWatching() {
        if (!registered) {
            return;
        }
        // Cleared before unregistering, so even a failed unregister lets the next add register
        // afresh.
        registered = false;
        try {
            connectivityManager.unregisterNetworkCallback(systemCallback);
        } catch (RuntimeException e) {
            LogUtil2.logError(TAG, "unregister network callback failed: " + e.getMessage());
        }
    }
}
