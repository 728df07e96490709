/*
 * Builds and parses query-style key=value strings joined by '&'. encodeParameters either appends
 * map entries to a query already in a URL or joins a map alone, without percent-encoding, and
 * getBaseUrl returns the part before the first '?'. The two joinMapString variants optionally sort
 * keys and URL-encode, but differ in what they encode. parseRequestParams turns such a string back
 * into a HashMap.
 */
package com.vivo.security.utils;

import android.text.TextUtils;

import com.vivo.security.MobileAgentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CommonUtils {
    public CommonUtils() {
    }

    public static String encodeParameters(String urlStr, Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        if (!TextUtils.isEmpty(urlStr) && urlStr.contains("?")) {
            String[] urlArray = urlStr.split("[?]");
            encodedParams.append(urlArray[1]);
            // The joining '&' is added only when both an existing query and new params are
            // present, so neither side gets a stray separator.
            if (encodedParams.length() > 0 && params != null && !params.isEmpty()) {
                encodedParams.append('&');
            }
        }

        if (params != null && !params.isEmpty()) {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry)iterator.next();
                encodedParams.append((String)pair.getKey());
                encodedParams.append('=');
                encodedParams.append((String)pair.getValue());
                encodedParams.append('&');
            }

            // Each entry appended a trailing '&', so the last character is always one here and is
            // dropped.
            int lastParamIndex = encodedParams.length();
            if (lastParamIndex != 0) {
                encodedParams.deleteCharAt(lastParamIndex - 1);
            }

            return encodedParams.toString();
        } else {
            return encodedParams.toString();
        }
    }

    /**
     * The map must not be null; an empty map yields an empty string, and a null value is appended
     * as the text null.
     */
    public static String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> pair = (Map.Entry)iterator.next();
            encodedParams.append((String)pair.getKey());
            encodedParams.append('=');
            encodedParams.append((String)pair.getValue());
            encodedParams.append('&');
        }

        int lastParamIndex = encodedParams.length();
        if (lastParamIndex != 0) {
            encodedParams.deleteCharAt(lastParamIndex - 1);
        }

        return encodedParams.toString();
    }

    /**
     * Null, empty and '?'-free input all come back unchanged.
     */
    public static String getBaseUrl(String originalUrl) {
        if (!TextUtils.isEmpty(originalUrl) && originalUrl.contains("?")) {
            String[] urlArray = originalUrl.split("[?]");
            return urlArray[0];
        } else {
            return originalUrl;
        }
    }

    /**
     * When encode is set, only non-empty values are encoded and keys never are. The whole joined
     * string is then encoded again, so '=' becomes %3D, '&' becomes %26 and already-escaped values
     * are encoded twice. With sort and encode, {b="x y", a="1"} gives "a=1&b=x+y" and then
     * "a%3D1%26b%3Dx%2By".
     */
    public static String joinMapString_new(Map<String, String> map, boolean sort, boolean encode) throws UnsupportedEncodingException {
        List<String> keyset = new ArrayList(map.keySet());
        if (sort) {
            Collections.sort(keyset);
        }

        StringBuilder s1 = new StringBuilder();

        for(int i = 0; i < keyset.size(); ++i) {
            String key = (String)keyset.get(i);
            String value = (String)map.get(key);
            if (encode && !TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, "utf-8");
            }

            // The last pair gets no trailing '&'; an empty map produces an empty string.
            if (i == keyset.size() - 1) {
                s1.append(key);
                s1.append("=");
                s1.append(value);
            } else {
                s1.append(key);
                s1.append("=");
                s1.append(value);
                s1.append("&");
            }
        }

        return URLEncoder.encode(s1.toString(), "utf-8");
    }

    /**
     * When encode is set, non-empty keys and values are each URL-encoded, but the joined string is
     * not, so '=' and '&' stay literal: {a="x y"} gives "a=x+y".
     */
    public static String joinMapString_old(Map<String, String> map, boolean sort, boolean encode) throws UnsupportedEncodingException {
        List<String> keyset = new ArrayList(map.keySet());
        if (sort) {
            Collections.sort(keyset);
        }

        StringBuilder s1 = new StringBuilder();

        for(int i = 0; i < keyset.size(); ++i) {
            String key = (String)keyset.get(i);
            String value = (String)map.get(key);
            if (encode) {
                if (!TextUtils.isEmpty(key)) {
                    key = URLEncoder.encode(key, "utf-8");
                }

                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value, "utf-8");
                }
            }

            if (i == keyset.size() - 1) {
                s1.append(key);
                s1.append("=");
                s1.append(value);
            } else {
                s1.append(key);
                s1.append("=");
                s1.append(value);
                s1.append("&");
            }
        }

        return s1.toString();
    }

    /**
     * Null or empty input returns null rather than an empty map. Each '&'-separated piece is split
     * at its first '=' only, so "k=v=w" maps k to "v=w", and a repeated key keeps its last value.
     */
    public static HashMap<String, String> parseRequestParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        } else {
            HashMap reqParams = new HashMap();

            Scanner sp = null;
            try {
                sp = new Scanner(params);
                sp.useDelimiter("&");

                while(sp.hasNext()) {
                    String s = sp.next();
                    String[] subkv = s.split("=", 2);
                    // A piece without '=' throws, but the catch below only logs it, so the caller
                    // gets the pairs read before that piece: "a=1&b&c=3" yields {a=1}.
                    if (subkv.length != 2) {
                        sp.close();
                        throw new IllegalArgumentException("bad parameter");
                    }

                    reqParams.put(subkv[0], subkv[1]);
                }
            } catch (Exception e) {
                SLog.e(MobileAgentManager.TAG, "parseRequestParams", e);
            } finally {
                if (sp != null) {
                    sp.close();
                }

            }

            return reqParams;
        }
    }
}
