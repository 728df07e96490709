/*
 * Builds request signatures from parameter values only; keys are never signed. Each public entry
 * point collects values from one of three sources: a cookie map, a URL query string, or a POST map
 * plus the URL query. getMValue sorts the values. getSign joins them with leading colons, strips
 * four-byte UTF-8 characters, passes the text to a native routine, prefixes the version and
 * URL-encodes the result. An empty value list gives an empty string without a native call, and bad
 * input throws JVQException with code 501.
 */
package com.vivo.security;

import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecuritySignature {
    /**
     * The version is written before the '|' in every signature, so after URL encoding a non-empty
     * result starts with "2%7C".
     */
    private static final int VERSION=2;

    private static String getMValue(ArrayList<String> m_list) {
        if (m_list != null && m_list.size() > 0) {
            // Sorting makes the signature independent of map iteration order and of parameter
            // order in the URL. For example, values b, a and a, b both produce the text ":a:b".
            Collections.sort(m_list);
            String[] params = new String[m_list.size()];
            for (int i = 0; i < m_list.size(); i++) {
                params[i] = m_list.get(i);
            }
            return getSign(params);
        }
        return "";
    }

    private static ArrayList<String> getPValue(HashMap<String, String> stringHashMap, boolean isDecoded) {
        ArrayList<String> pList = new ArrayList<>();
        if (stringHashMap == null || stringHashMap.isEmpty()) {
            return pList;
        }
        Set<Map.Entry<String, String>> entrys = stringHashMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            String pValue = entry.getValue();
            // A null value is signed as an empty string, so it still adds a ':' separator.
            pValue = pValue == null ? "" : pValue;
            if (isDecoded) {
                try {
                    // Only UnsupportedEncodingException is caught here; a malformed percent escape
                    // makes URLDecoder throw IllegalArgumentException, which reaches the caller.
                    pValue = URLDecoder.decode(pValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
                }
            }
            pList.add(pValue);
        }
        return pList;
    }

    private static String getSign(Object... data) {
        if (data == null) {
            SLog.e(MobileAgentManager.TAG, "getSign  params contains null!");
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();
            for (Object str : data) {
                // Null elements become empty strings, so the number of ':' separators always
                // equals the number of elements.
                if (str == null) {
                    str = "";
                }
                buffer.append(":");
                buffer.append(str.toString());
            }
            // Any Throwable from the UTF-8 filtering, the native call or the encoding is logged,
            // and the signature becomes an empty string.
            return URLEncoder.encode(VERSION+"|"+ SecurityCryptor.nativeWaveStringNet(getUtf8StringOnly(buffer.toString())), "utf-8");
        } catch (Throwable e) {
            SLog.e(MobileAgentManager.TAG, "getSign", e);
        }
        return "";
    }

    /**
     * Removes characters encoded as four UTF-8 bytes, such as most emoji, by skipping any lead
     * byte of the form 11110xxx together with the three bytes after it. For example, "a😀b" encodes
     * as 61 F0 9F 98 80 62; the F0 run is skipped and "ab" is returned. A lead byte with fewer
     * than three bytes after it is kept, and any exception, including one from a null input, gives
     * an empty string.
     */
    public static String getUtf8StringOnly(String input) {
        try {
            List<Byte> in = new ArrayList<>();
            byte[] bytes = input.getBytes("utf-8");
            final int length = bytes.length;
            for (int n = 0; n < length; ) {
                if ((bytes[n] & 0xF8) == 0xF0 && (length-n) >= 4) {
                    n += 4;
                } else {
                    in.add(bytes[n]);
                    n++;
                }
            }
            byte[] out = new byte[in.size()];
            for (int n = 0; n < out.length; n++) {
                out[n] = in.get(n);
            }
            return new String(out, "utf-8");
        } catch (Exception ex) {
            SLog.e(MobileAgentManager.TAG, ex.getMessage(), new Throwable());
        }
        return "";
    }



    /**
     * get mstring for cookies
     *
     * @param paramsMap string txt maps
     */
    public static String getValueForCookies(HashMap<String, String> paramsMap) throws JVQException {
        if (paramsMap == null) {
            throw new JVQException("invalid input params!", 501);
        }
        // Cookie values are percent-decoded before signing, unlike the values in the POST map.
        ArrayList<String> pList = getPValue(paramsMap, true);
        return getMValue(pList);
    }

    /**
     * get mstring for GET
     */
    public static String getValueForGetRequest(String url) throws JVQException {
        if (TextUtils.isEmpty(url)) {
            throw new JVQException("invalid input params!", 501);
        }
        // When the URL contains a '?', only the values after it are signed, so the host and path
        // do not affect the result.
        ArrayList<String> pList = parseUrl(url);
        return getMValue(pList);
    }

    /**
     * get mstring for POST
     *
     * @param param post param dic
     */
    public static String getValueForPostRequest(String url, HashMap<String, String> param) throws JVQException {
        //if param or url is null
        if (TextUtils.isEmpty(url) || param == null) {
            throw new JVQException("invalid input params!", 501);
        }
        ArrayList<String> pUrlList = parseUrl(url);
        // POST map values are signed as given, while URL values arrive already decoded by
        // parseUrl. Both sets are merged and sorted together in getMValue.
        ArrayList<String> pList = getPValue(param, false);
        if (pUrlList != null && !pUrlList.isEmpty()) {
            pList.addAll(pUrlList);
        }
        return getMValue(pList);
    }

    /**
     * @return key pList from url?xxx=1&yyy=2&ppp=3
     */
    private static ArrayList<String> parseUrl(String url) {
        ArrayList<String> pList = new ArrayList<String>();
        if (url.contains("?")) {
            try {
                // split keeps the text between the first and second '?'. A URL ending in '?'
                // splits into one element, and the resulting index error is caught so the query is
                // treated as empty.
                url = url.split("\\?")[1];
            } catch (Exception e) {
                SLog.e(MobileAgentManager.TAG, "parseUrl", e);
                url = "";
            }
        }
        // Without a '?' the whole string is treated as the query, and any input with no '=' gives
        // an empty list.
        if (TextUtils.isEmpty(url) || !url.contains("=")) {
            SLog.e(MobileAgentManager.TAG, "keyUrl is empty or not contains=?");
            return pList;
        }
        String[] params = url.split("&");
        HashMap<String, String> tempMap = new HashMap<>();
        for (int k = 0; k < params.length; k++) {
            // split drops trailing empty strings, so both "k" and "k=" take the single-element
            // branch below and contribute an empty value.
            String[] temp = params[k].split("=");
            if (temp.length > 1) {
                if (TextUtils.isEmpty(temp[1])) {
                    temp[1] = "";
                }
                // A repeated key removes the value recorded for that key from the list and adds
                // nothing. For "a=1&b=2&a=3" the list ends as just "2".
                if (tempMap.containsKey(temp[0])) {
                    String tempValue = tempMap.get(temp[0]);
                    pList.remove(tempValue);
                } else {
                    try {
                        pList.add(URLDecoder.decode(temp[1], "UTF-8"));

                    } catch (UnsupportedEncodingException e) {
                        SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
                    } catch (IllegalArgumentException e) {
                        SLog.e(MobileAgentManager.TAG, "IllegalArgumentException", e);
                        // A value whose percent escape cannot be decoded is signed in its raw
                        // form.
                        pList.add(temp[1]);
                    }
                }
                tempMap.put(temp[0], temp[1]);
            } else if (temp.length == 1) {
                if (tempMap.containsKey(temp[0])) {
                    String tempValue = tempMap.get(temp[0]);
                    pList.remove(tempValue);
                } else {
                    try {
                        pList.add(URLDecoder.decode("", "UTF-8"));

                    } catch (UnsupportedEncodingException e) {
                        SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
                    }
                }
                tempMap.put(temp[0], "");
            }
        }
        tempMap.clear();
        return pList;
    }
}
