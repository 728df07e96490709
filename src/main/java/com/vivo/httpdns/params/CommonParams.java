package com.vivo.httpdns.params;

import java.util.Map;

/**
 * Values sent with every request to the HTTP DNS server and with monitored events.
 */
public interface CommonParams {
    String getAppPackage();

    String getAppVersion();

    String getSdkVersion();

    String getDeviceModel();

    /**
     * All of them as request parameters.
     */
    Map<String, String> toParams();
}
