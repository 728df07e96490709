/*
 * Holds debug-only overrides for the API level and Android version, plus switches for debug mode
 * and exception throwing, all in static fields. An override is stored only when the app is
 * debuggable and setDebug has already set debug mode to true. Both boolean getters report false
 * for a non-debuggable app, whatever was set.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.content.pm.ApplicationInfo;

import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;

import version.AndroidVersion;
import version.ApiVersion;

public class VivoDebugApi {
    private static final String TAG = "DebugHelper";
    /**
     * The defaults come from the NULL enum entries, so getApiVersion and getAndroidVersion return
     * those values until an override is accepted.
     */
    private static int apiVersion = ApiVersion.API_NULL.getApiVersion();
    private static int androidVersion = AndroidVersion.ANDROID_NULL.getSdkInt();
    private static boolean isDeBug = false;

    public static void setDebugApiVersion(int apiVersion, ApiListener... apiListener) {
        CastLog.logAlways(TAG, "setDebugApiVersion =" + apiVersion);
        // Negative input is clamped, so -5 becomes 0. The value is then kept only if isIsDeBug is
        // true; otherwise it is dropped, and only the log line shows it was attempted.
        if (apiVersion <= 0) {
            apiVersion = 0;
        }
        if (isIsDeBug()) {
            CastLog.logAlways(TAG, "setDebugApiVersion debug");
            VivoDebugApi.apiVersion = apiVersion;
        }
    }

    public static void setDebugAndroidVersion(int androidVersion, ApiListener... apiListener) {
        CastLog.logAlways(TAG, "setDebugAndroidVersion =" + androidVersion);
        if (androidVersion <= 0) {
            androidVersion = 0;
        }
        if (isIsDeBug()) {
            CastLog.logAlways(TAG, "setDebugAndroidVersion debug");
            VivoDebugApi.androidVersion = androidVersion;
        }
    }

    public static int getApiVersion(ApiListener... apiListener) {
        return apiVersion;
    }

    public static int getAndroidVersion(ApiListener... apiListener) {
        return androidVersion;
    }

    /**
     * Reads the application through ContextUtil, so VivoCastSDK.init must have run first. The
     * debuggable flag alone is not enough; setDebug must also have set isDeBug.
     */
    public static boolean isIsDeBug(ApiListener... apiListener) {
        if ((ContextUtil.getApplication().getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        return VivoDebugApi.isDeBug;
    }

    private static boolean throwException = false;

    /**
     * Sets both flags unconditionally, but their effect is still gated by the debuggable check in
     * the getters.
     */
    public static void setDebug(boolean debug, boolean throwException, ApiListener... apiListener) {
        VivoDebugApi.isDeBug = debug;
        VivoDebugApi.throwException = throwException;
    }

    public static boolean isThrowException(ApiListener... apiListener) {
        if ((ContextUtil.getApplication().getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        return throwException;
    }
}
