/*
 * Builds the self-upgrade query URL and, when not overseas, asks an HTTP DNS gateway for IPs.
 * getUrl checks a system property override first, then a per-instance cached URL, then picks a
 * host from the overseas flag and country code and passes it through DomainHelper before caching.
 * fetchHttpDnsIps builds a gateway list from cached JSON or two built-in entries and signs a query
 * with a SHA-256 of host and timestamp. It tries the gateways round-robin from a random start
 * until one returns a non-empty ips array.
 */
package com.vivo.upgradelibrary.normal;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.upgradelibrary.common.domain.DomainHelper;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ModuleBridgeProvider;
import com.vivo.upgradelibrary.common.network.UrlConnectionHelper;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.FileSha256Utils;
import com.vivo.upgradelibrary.normal.util.HttpDnsCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NormalUrlPath implements ModuleBridgeProvider {
    public static final String selfUpgradeCnUrl = "https://" + new String(Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT))
            + "/appSelfUpgrade";
    /**
     * Once set, cachedUrl is returned for the life of this instance, so later changes to the
     * country code or overseas flag do not change the URL; only the system property is checked
     * before it on every call.
     */
    public String cachedUrl;

    public String getUrl() {
        // A set upgrade.server.url replaces the whole query URL (e.g. a loopback update server).
        String serverUrl = System.getProperty("upgrade.server.url");
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        // The non-overseas URL is a fixed constant and skips DomainHelper.
        if (!ExtendUtils.isOverSea) {
            cachedUrl = selfUpgradeCnUrl;
            return cachedUrl;
        }
        String selfUpgrade;
        String channelName = ExtendUtils.countryCode;
        Logger.logDebug("NormalUrlPathImpl", "current country code: " + channelName);
        // IN, RU and BR each have their own host, the listed country group shares one, and every
        // other code gets the default host.
        if ("IN".equals(channelName)) {
            selfUpgrade = new String(Base64.decode("ZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
        } else if ("RU".equals(channelName)) {
            selfUpgrade = new String(Base64.decode("cnUtZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
        } else if ("BR".equals(channelName)) {
            selfUpgrade = new String(Base64.decode("YnItZXhhcHB1cGdyYWRlLmpvdmltb2JpbGUuY29t", Base64.DEFAULT));
        } else {
            switch (channelName) {
                case "CO":
                case "MX":
                case "AU":
                case "PE":
                case "CL":
                case "SCA":
                case "ZASC":
                case "TR":
                case "IL":
                    Logger.logDebug("NormalUrlPathImpl", "isGermanyTwo true");
                    selfUpgrade = new String(Base64.decode("c2NhLWV4YXBwdXBncmFkZS52aXZvZ2xvYmFsLmNvbQ==", Base64.DEFAULT));
                    break;
                default:
                    Logger.logDebug("NormalUrlPathImpl", "isGermanyTwo false");
                    selfUpgrade = new String(Base64.decode("YXNpYS1leGFwcHVwZ3JhZGUudml2b2dsb2JhbC5jb20=", Base64.DEFAULT));
                    break;
            }
        }
        Logger.logDebug("NormalUrlPathImpl", "before domain helper, self upgrade domain: " + selfUpgrade);
        // DomainHelper is given a key, the chosen default host and the library package, and its
        // returned domain is what gets cached.
        selfUpgrade = DomainHelper.getInstance().getDomain("appupgrade_checkupgrade_key", selfUpgrade, "com.vivo.upgradelibrary", true);
        Logger.logDebug("NormalUrlPathImpl", "after domain helper, self upgrade domain: " + selfUpgrade);
        cachedUrl = "https://" + selfUpgrade + "/appSelfUpgrade";
        return cachedUrl;
    }

    public ArrayList<String> fetchHttpDnsIps() {
        // Overseas builds skip HTTP DNS entirely and return null without any network access.
        if(ExtendUtils.isOverSea) {
            return null;
        }
        String newUrl = new String(Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT));
        String ipListJson = HttpDnsCache.ipListJson;
        if (TextUtils.isEmpty(newUrl)) {
            return null;
        }
        ArrayList<String> ips;
        // If HttpDnsCache.ipListJson is null, no gateway list is built and the method returns
        // null. Only when it is non-null can a stored preference value replace it.
        if (HttpDnsCache.ipListJson == null) {
            ips = null;
        } else {
            SharedPreferences preferences = PreferenceStore.instance.preferences;
            String ipListJsonTmp;
            if (preferences == null) {
                ipListJsonTmp = null;
            } else {
                ipListJsonTmp = preferences.getString("vivo_upgrade_response_config_ip_list", null);
            }
            if (!TextUtils.isEmpty(ipListJsonTmp)) {
                HttpDnsCache.ipListJson = ipListJsonTmp;
            }
            ips = new ArrayList<>();
            try {
                JSONArray jSONArray = new JSONArray(HttpDnsCache.ipListJson);
                for (int i = 0; i < jSONArray.length(); i++) {
                    String string = jSONArray.getString(i);
                    // Only entries matching the IPv4 pattern are kept, each turned into an https
                    // URL ending in /index.
                    if (ExtendUtils.ipv4Pattern.matcher(string).matches()) {
                        ips.add("https://" + string + "/index");
                    }
                }
            } catch (Exception e) {
                Logger.logError("HttpDnsUtils", e.getMessage());
            }
            // If the JSON failed to parse or held no IPv4 entry, two built-in gateways are used so
            // the list is never empty past this point.
            if (ips.isEmpty()) {
                ips.add("https://" + new String(Base64.decode("MTEyLjEyNi44My4xODI=", Base64.DEFAULT)) + "/index");
                ips.add("https://" + new String(Base64.decode("MTIzLjU2LjE0NS4xNTA=", Base64.DEFAULT)) + "/index");
            }
        }
        if (ips != null && !ips.isEmpty()) {
            int size = ips.size();
            // A random start spreads requests across gateways. The loop below wraps the index with
            // modulo so each gateway is tried exactly once; e.g. size 3 and start 2 visits 2, 0,
            // 1.
            int nextInt = new Random().nextInt(size);
            int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
            // The signed string is host, "-example-" and the timestamp in seconds, and its SHA-256
            // hex is sent as sign; sign stays null if SHA-256 is unavailable.
            String format = String.format("%s-example-%s", newUrl, currentTimeMillis);
            JSONObject jSONObject = new JSONObject();
            String str = null;
            try {
                byte[] bytes = format.getBytes("UTF-8");
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.update(bytes, 0, bytes.length);
                    str = FileSha256Utils.toHexString(messageDigest.digest());
                } catch (NoSuchAlgorithmException ignore) {
                }
                jSONObject.put("query", 4);
                jSONObject.put("host", newUrl);
                jSONObject.put("timestamp", currentTimeMillis);
                jSONObject.put("from", ModuleBridgeManager.INSTANCE.appTag);
                jSONObject.put("sign", str);
            } catch (Exception ignore) {
            }
            // The same body, with the same timestamp, is posted to every gateway attempt.
            String jSONObject2 = jSONObject.toString();
            for (int i2 = 0; i2 < size; i2++) {
                try {
                    HttpURLConnection openPostConnection =
                            UrlConnectionHelper.openPostConnection(new URL(ips.get(nextInt)), jSONObject2, 10000, 10000, "dns-gateway.example", "application/json; charset=UTF-8");
                    int responseCode = openPostConnection.getResponseCode();
                    Logger.logDebug("HttpDnsUtils", "http dns request rep:" + responseCode);
                    // Only a 200 response is read, in 1 KB chunks until read returns zero or less;
                    // any other code moves on to the next gateway.
                    if (responseCode == 200) {
                        InputStream inputStream = openPostConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                        ArrayList<String> parseRequestResult = null;
                        try {
                            // The reply must be a JSON object with an "ips" array, and every
                            // element is kept as a string with no IPv4 filter. A missing array or
                            // a parse error leaves the result null and moves on to the next
                            // gateway.
                            JSONArray ipsArray = new JSONObject(byteArrayOutputStream.toString()).optJSONArray("ips");
                            if (ipsArray != null) {
                                parseRequestResult = new ArrayList<>();
                                for (int i3 = 0; i3 < ipsArray.length(); i3++) {
                                    parseRequestResult.add(String.valueOf(ipsArray.get(i3)));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (parseRequestResult != null && !parseRequestResult.isEmpty()) {
                            return parseRequestResult;
                        }
                    }
                } catch (Exception e2) {
                    Logger.logError("HttpDnsUtils", e2.getMessage());
                }
                // Advancing with wrap-around lets the random start reach every gateway before the
                // loop ends.
                nextInt++;
                nextInt = nextInt % size;
            }
            // Every gateway failed or returned no IPs.
            return null;
        }
        return null;
    }
}
