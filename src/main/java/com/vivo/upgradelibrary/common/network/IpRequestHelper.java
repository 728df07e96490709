/*
 * Opens a POST connection by swapping a URL's host for one of a list of IP addresses. It tries up
 * to ten addresses from a random starting index and passes the original host on to the connection
 * helper.
 */
package com.vivo.upgradelibrary.common.network;

import com.vivo.upgradelibrary.common.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;


public abstract class IpRequestHelper {

    private static final String TAG = "IpRequest";

    public static HttpURLConnection requestByIp(ArrayList<String> ips, String originUrl, String param) {
        Logger.logDebug(TAG, "request by ip!!!");
        // Null URL or an empty list returns null, and ips itself must not be null.
        if (ips.isEmpty() || originUrl == null) {
            return null;
        }
        int ips_size = ips.size();
        // At most ten addresses are tried; with 25 IPs, maxtry is 10 and only indices 0 to 9 are
        // ever used.
        int maxtry = ips_size > 10 ? 10
                : ips_size;
        int start = new Random().nextInt(maxtry);
        for (int i = 0; i < maxtry; i++) {
            try {
                URL originUrlObj = new URL(originUrl);
                String host = originUrlObj.getHost();
                String url = originUrl.replaceFirst(host, ips.get(start));
                URL newUrl = new URL(url);
                return UrlConnectionHelper.openPostConnection(newUrl, param, 45000,
                        45000, host, "application/x-www-form-urlencoded");
            } catch (Exception e) {
                Logger.logDebug(TAG, e.getMessage());
                // A failure moves to the next index, wrapping within the first maxtry entries;
                // start 8 with maxtry 10 goes on to 9, then 0, then 1.
                start = (start + 1) % maxtry;
            }
        }
        return null;
    }
}
