/*
 * Builds a signature string from the values of HTTP request parameters, taken from a URL query
 * string, a POST body map or a cookie map. Keys are dropped and only values are signed. Each
 * public entry point collects its values into a list and hands it to getMValue, which sorts them
 * so that parameter order does not change the result. getSign then joins the values, strips
 * four-byte UTF-8 characters, passes the text to the native SecurityCryptor routine, and returns
 * the version-prefixed output URL-encoded. Every failure path logs and returns an empty string
 * rather than throwing.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.Contants;
import com.vivo.security.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wave {
    private static final String TAG = Contants.PRE_AG+"Account.Wave";
    /**
     * Written before the native output as "2|", so the caller receives the version together with
     * the signature.
     */
    private static final int VERSION = 2;
    /**
     * 由 map 中的 value 组成的List
     */
    private static ArrayList<String> getPValue(HashMap<String, String> map,
            boolean isNeedUTF8Decoding) {
        ArrayList<String> List = new ArrayList<String>();
        if (map == null || map.isEmpty()) {
            return List;
        }
        // Only values are collected, in HashMap iteration order; the later sort in getMValue makes
        // that order irrelevant.
        for (Map.Entry<String, String> item : map.entrySet()) {
            String resultM2 = item.getValue();
            if (resultM2 == null) {
                resultM2 = "";
            }
            if (isNeedUTF8Decoding) {
                try {
                    resultM2 = URLDecoder.decode(resultM2, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the raw value is still added, so the list keeps one entry
                    // per map entry.
                    SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
                }
            }
            List.add(resultM2);
        }
        return List;
    }

    /**
     * 验证List 并当isNeedUTF8Decoding标志为true时，将List中的元素进行URLDecoder.decode(token, "UTF-8")处理
     */
    private static ArrayList<String> checkList(ArrayList<String> List,
            boolean isNeedUTF8Decoding) {
        ArrayList<String> list2 = new ArrayList<String>();
        for (int i = 0; i < List.size(); i++) {
            try {
                String a = List.get(i);
                if (TextUtils.isEmpty(a)) {
                    list2.add("");
                } else if (isNeedUTF8Decoding) {
                    list2.add(URLDecoder.decode(a, "UTF-8"));
                } else {
                    list2.add(a);
                }
            } catch (UnsupportedEncodingException e) {
                SLog.e(TAG, "UnsupportedEncodingException while getM2");
            }
        }
        return list2;
    }
    /**
     * 生成M2
     */
    public static String getMValue(Context context, ArrayList<String> List) {
        // An empty list yields "" without calling the native code.
        if (List == null || List.size() <= 0) {
            return "";
        }
        // Sorts the caller's list in place, so the list passed in is reordered by this call.
        Collections.sort(List); // 排序
        Object[] list = new String[List.size()];
        for (int i = 0; i < List.size(); i++) {
            list[i] = List.get(i);
        }
        return getSign(context, list);
    }
    /**
     * get方式时， 根据URL的参数生成签名M2信息
     */
    public static String getValueForGetRequest(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            SLog.e(TAG, "url is empty ", new Throwable());
            return "";
        }else {
        	return getMValue(context, parseUrl(url));
        }
    }
    /**
     * post方式时,直接将post请求中body中的参数封装成hashmap传递给该接口
     */
    public static String getValueForPostRequest(Context context, String url,
            HashMap<String, String> posterParams) {
        if (TextUtils.isEmpty(url) || context == null) {
            SLog.e(TAG, "url or context is empty ", new Throwable());
            return "";
        }
        if (posterParams == null) {
            SLog.e(TAG, "postParams is null", new Throwable());
            return "";
        }
        // Body values are taken as given (no URL-decoding), while URL values are decoded inside
        // parseUrl; both are merged into one list before sorting.
        ArrayList<String> pValueTokens = getPValue(posterParams, false);
        ArrayList<String> keyTokens = parseUrl(url);
        if (keyTokens != null && !keyTokens.isEmpty()) {
            pValueTokens.addAll(keyTokens);
        }
        return getMValue(context, pValueTokens);
    }
    /**
     * 从URL中提取参数Value
     */
    private static ArrayList<String> parseUrl(String url) {
        ArrayList<String> kvList =  new ArrayList<String>();
        if (url.contains("?")) {
            try {
                url = url.split("\\?")[1];
            } catch (Exception e) {
                SLog.e(MobileAgentManager.TAG, "parseUrl", e);
                url = "";
            }
        }
        // A query with no "=" at all contributes no values.
        if (TextUtils.isEmpty(url) || !url.contains("=")) {
            SLog.e(TAG, "keyUrl is empty");
            return kvList;
        }
        String[] aryKey = url.split("&");
        HashMap<String, String> keyValue = new HashMap<String, String>();
        for (int i = 0; i < aryKey.length; i++) {
            // For "a=b=c" the split gives three parts and only "b" is used as the value.
            String[] entry = aryKey[i].split("=");
            if (entry.length > 1) { // 参数key有值
                if (TextUtils.isEmpty(entry[1])) {
                    entry[1] = "";
                }
                String value = entry[1];
                try {
                    // A malformed percent sequence throws IllegalArgumentException; it is logged
                    // and the undecoded value is kept.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
                } catch (IllegalArgumentException e) {
                    SLog.e(MobileAgentManager.TAG, "IllegalArgumentException", e);
                }
                if (keyValue.containsKey(entry[0])) {
                    kvList.remove(keyValue.get(entry[0]));
                } else {
                    kvList.add(value);
                }
                keyValue.put(entry[0], value);
            } else if (entry.length == 1) { // 参数Key 没有值时默认为空
                if (keyValue.containsKey(entry[0])) {
                    kvList.remove(keyValue.get(entry[0]));
                } else {
                    kvList.add("");
                }
                keyValue.put(entry[0], "");
            }
        }
        keyValue.clear();
        return kvList;
    }
    /**
     * 根据cookies参数的值生成签名
     */
    public static String getValueForCookies(Context context,
            HashMap<String, String> cookiesParams) {
        if (cookiesParams == null) {
        	SLog.e(TAG, "cookiesParams is null", new Throwable());
            return "";
        }
        // Cookie values are URL-decoded before signing, unlike POST body values.
        return getMValue(context, getPValue(cookiesParams, true));
    }

    private static String getSign(Context context, Object... tokens){
        if (context == null || tokens == null) {
        	SLog.e(TAG, "getSign  params contains null!");
            return "";
        }
        try{
            StringBuffer sb = new StringBuffer();
            // Each token is prefixed with ":", so tokens ["a","b"] become ":a:b", and a null token
            // becomes ":".
            for (Object a : tokens) {
                if (a == null) {
                    a = "";
                }
                sb.append(":").append(a.toString());
            }
            // With native output S, the text "2|S" is URL-encoded, so "|" becomes "%7C".
            return URLEncoder.encode(
                    VERSION+"|"+SecurityCryptor.nativeWaveStringNet(getUtf8StringOnly(sb.toString())),
                    "utf-8");
        } catch (Throwable e) {
            SLog.e(MobileAgentManager.TAG, "getSign", e);
        }
        return "";
    }

    /**
     * Re-encodes the text as UTF-8 and drops every four-byte sequence, so characters outside the
     * Basic Multilingual Plane never reach the native call.
     */
    private static String getUtf8StringOnly(String text){
        try{
            List<Byte> bl = new ArrayList<Byte>();
            byte[] bDatas = text.getBytes("utf-8");
            int len = bDatas.length;
            for(int i=0;i<len;i++){
                byte a = bDatas[i];
                // A byte matching 11110xxx (0xF0–0xF7) starts a four-byte sequence. The lead byte
                // and the three bytes after it are skipped, so "a😀b" becomes "ab". A lead byte
                // with fewer than four bytes left is kept.
                if ((a & 0xf8) == 240 && len - i >= 4) {
                    //不支持4个字节UTF8编码的字符
                    i+=3;
                }else{
                    bl.add(a);
                }
            }
            byte[] bArrs = new byte[bl.size()];
            for(int i=0,jlen=bArrs.length;i<jlen;i++) bArrs[i] = bl.get(i);
            return new String(bArrs, "utf-8");
        }catch(Exception e){
        	SLog.e(TAG, e.getMessage(), new Throwable());
            return "";
        }
    }
}
