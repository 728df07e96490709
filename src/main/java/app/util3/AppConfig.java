/*
 * Holds endpoint settings as mutable statics: a default websocket base, an optional override, the
 * stats upload host and the app id. Getters build URLs by putting the fixed https scheme in front
 * of a host, and getWsUrl returns the override whenever setServerHost has left it non-empty.
 */
package app.util3;

import java.util.HashMap;

public abstract class AppConfig {
    public static String wsUrlPrefix = "wss://cooperation.remotedesk.example/ws/v1/servicename/remote-desktop/id/";
    public static String customServerHost = "";
    public static HashMap urlCache = new HashMap<>();
    public static String statUploadHost = "stats.remotedesk.example/av/stat/upload/pcrc";

    /** The app's id with the backend, sent with every websocket message. */
    public static String appId = "YOUR_APP_ID";

    public static String getAppId() {
        return appId;
    }

    public static String getScheme() {
        return "https://";
    }

    public static String getUrlPrefix() {
        return getScheme();
    }

    public static String getHttpsPrefix() {
        return getScheme();
    }

    public static String getStatUploadUrl() {
        return getScheme() + statUploadHost;
    }

    public static String getWsUrl() {
        if (!customServerHost.isEmpty()) {
            return customServerHost;
        }
        return wsUrlPrefix;
    }

    /**
     * Appends the fixed websocket path to the given host, so callers pass only the host part. An
     * empty host clears the override so the default comes back, and a null host throws on isEmpty.
     */
    public static void setServerHost(String host) {
        if (!host.isEmpty()) {
            customServerHost = host + "/ws/v1/servicename/remote-desktop/id/";
        } else {
            customServerHost = "";
        }
    }
}
