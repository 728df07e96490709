/*
 * Keeps one eagerly built instance and answers isLanMode from the active network's transports on
 * each call.
 */
package connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.remotecontrol.RemoteControlApplication;

/**
 * How the phone reaches the computer. LAN mode is a wired local network (Ethernet), which, like
 * Wi-Fi, costs no mobile data.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isLanMode() {
        Context context = RemoteControlApplication.getInstance();
        // Without an application instance, or without the connectivity service, the answer is
        // false rather than an exception.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Null capabilities, as with no active network, give false; only an Ethernet transport
        // counts, so a Wi-Fi-only network also gives false.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
}
