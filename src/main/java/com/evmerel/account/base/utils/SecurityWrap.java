/*
 * Keeps a static enable flag plus logging pass-through hooks for security handling: init only logs
 * the current flags, and toSecurityMap and decryptResponse each log, then return their argument
 * unchanged.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

import java.util.HashMap;

public class SecurityWrap {
    private static final String TAG = "SecurityMDSDK";

    private static boolean mInitSuccess = false;
    // 是否使用MD
    private static boolean mEnableSecuritySDK = false;

    public static void init(Context context) {
        AccountLog.debug(TAG, "init security sdk mEnableSecuritySDK : " + mEnableSecuritySDK
                + ", mInitSuccess" + mInitSuccess);
    }

    /**
     * Stores the flag read by isEnable; it changes nothing in the hooks below.
     */
    public static void setEnable(boolean enable) {
        mEnableSecuritySDK = enable;
    }

    public static boolean isEnable() {
        return mEnableSecuritySDK;
    }
    public static boolean isInitSuccess() {
        return mInitSuccess;
    }

    public static HashMap<String, String> toSecurityMap(HashMap<String, String> map) {
        AccountLog.debug(TAG, "toSecurityMap");
        return map;
    }

    public static String decryptResponse(String response) {
        AccountLog.debug(TAG, "decryptResponse");
        return response;
    }
}
