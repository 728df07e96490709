/*
 * Every check reads the active network's capabilities afresh through the application instance, so
 * results reflect the moment of the call and nothing is cached. Connected means the internet
 * capability is present. The Wi-Fi and mobile checks look only at the transport, so they can be
 * true for a network without internet.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.vivo.remotecontrol.RemoteControlApplication;

/**
 * The state of the phone's active network, read from the connectivity service.
 */
public final class NetworkUtils2 {
    public static final String TAG = "NetworkUtils2";

    private NetworkUtils2() {
    }

    private static NetworkCapabilities activeCapabilities() {
        Context context = RemoteControlApplication.getInstance();
        // Before the application instance exists, every check answers false.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkConnected() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Whether the active network is the mobile data network. */
    public static boolean isMobileNetworkConnected() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isMobileConnected() {
        return isMobileNetworkConnected();
    }

    public static boolean isMobileNetwork() {
        return isMobileNetworkConnected();
    }

    /** Opens the system's network settings. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task,
            // otherwise the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.logError(TAG, "no network settings: " + e.getMessage());
        }
    }
}
