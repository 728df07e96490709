/*
 * Reads single values from a JSONObject without throwing: getStringOrNull turns a missing key, a
 * JSON null or any exception into null, and getIntOrDefault parses that string, falling back to 0.
 */
package com.vivo.upgradelibrary.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class JsonUtils {
    /**
     * 此方法用来获取JSONObject对应key的int值，如果key不存在或者取到的值不能转化为int时，返回0
     */
    public static int getIntOrDefault(String keyName, JSONObject json) {
        String result = getStringOrNull(keyName, json);
        int ret = 0;
        if (!TextUtils.isEmpty(result)) {
            try {
                // For example, "12" gives 12, while "12.5" or "abc" throws NumberFormatException
                // and gives 0.
                ret = Integer.valueOf(result);
            } catch (NumberFormatException e) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 得到json对应key的String值，如果不存在，返回null
     */
    public static String getStringOrNull(String key, JSONObject json) {
        try {
            if (json.isNull(key)) {
                return null;
            } else {
                return json.getString(key);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
