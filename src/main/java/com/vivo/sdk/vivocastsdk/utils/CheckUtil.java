/*
 * Decides whether a call's minimum API level and minimum Android SDK level are met, returning 0
 * when both are met, 2 when the Android level is too low and 1 when the API level is too low. The
 * Android level is tested first, so it decides the result when both fail. In debug mode the
 * current levels come from VivoDebugApi instead of the device and the cast manager. Results go
 * into a shared map, so later checks with the same pair of levels skip the comparison.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.api.VivoDebugApi;
import com.vivo.sdk.vivocastsdk.bean.ApiError;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import version.AndroidVersion;
import version.ApiVersion;

/**
 * 对api版本的判断
 */
public class CheckUtil {
    private static final String TAG = "CheckUtil";
    /**
     * Keyed like "6and26" (API level, then Android level), not by method name, so different
     * methods with equal requirements share one entry.
     */
    private static final Map<String, Integer> methodMap = new ConcurrentHashMap<>();
    private static final String ERROR_API_VERSION = "call %s() error :" +
            "The current api_version:%s is less than the min supported api_version:%s";
    private static final String ERROR_ANDROID_VERSION = "call %s() error :" +
            "The current android_SDK_version:%s is less than the min supported android_SDK_version:%s";
    private static final int RESULT_OK=0;
    private static final int RESULT_ERROR_API_VERSION=1;
    private static final int RESULT_ERROR_ANDROID_VERSION=2;
    private static final int RESULT_UNKNOW=3;

    /**
     * 判断结果是否支持
     */
    public static boolean isSupport(int result){
        return result==RESULT_OK;
    }

    private static void cacheResult(String key, int result) {
        // Only the first result for a key is kept; the whole map is then logged through Gson on
        // every call.
        if (!TextUtils.isEmpty(key) && !methodMap.containsKey(key)) {
            methodMap.put(key, result);
        }
        try {
            CastLog.logAlways(TAG, "cache version " + new Gson().toJson(methodMap));
        } catch (Exception e) {
            CastLog.e(TAG, "cache version error", e);
        }
    }

    private static int isSuppord(String key) {
        if (!methodMap.containsKey(key)) {
            return RESULT_UNKNOW;
        }
        return methodMap.get(key);
    }

    public static final boolean checkVersion(ApiVersion apiVersion, AndroidVersion androidVersion){
        // No method name is passed and the listener array is empty, so the log and error text show
        // null for the name.
        int result=checkVersion(apiVersion.getApiVersion(),androidVersion.getSdkInt(),null);
        return result==RESULT_OK;
    }

    public static final int checkVersion(int methodApiVersion, int methodAndroidVersion, String methodName, ApiListener... listeners) {
        CastLog.d(TAG, methodName + " start checkVersion ");
        // Example: device on Android 28 with SDK version 5, method needing API 6 and Android 26:
        // key "6and26", 28 ≥ 26 passes, 5 < 6 fails, so the listener gets ApiError(1, …) and 1 is
        // cached and returned.
        String key = methodApiVersion + "and" + methodAndroidVersion;
        if (isSuppord(key) == RESULT_UNKNOW) {
            int curAndroidV = Build.VERSION.SDK_INT;
            int curApiV = ApiFactory.getCastManager().getSDKVersion();
            boolean isDeBug = VivoDebugApi.isIsDeBug();
            boolean isThrowException = VivoDebugApi.isThrowException();
            if (isDeBug) {
                curAndroidV = VivoDebugApi.getAndroidVersion();
                curApiV = VivoDebugApi.getApiVersion();
            }
            CastLog.logAlways(TAG, methodName + " check curApiV = " + curApiV + ",targetApiV = " + methodApiVersion + ",curAndroidV =" + curAndroidV + ",targetAndroidV =" + methodAndroidVersion);
            CastLog.d(TAG, "isDebug = " + isDeBug + ",throwException = " + isThrowException);
            String msg;
            if (curAndroidV < methodAndroidVersion) {
                msg = String.format(ERROR_ANDROID_VERSION, methodName, curAndroidV, methodAndroidVersion);
                CastLog.e(TAG, msg);
                // Only the first listener is told of the error.
                if (listeners != null && listeners.length > 0 && listeners[0] != null) {
                    CastLog.logAlways(TAG, "return by listener");
                    listeners[0].onCallError(new ApiError(2, msg));
                }
                // Throwing here skips cacheResult, so the failure stays uncached and the next call
                // with this key checks and throws again.
                if (isDeBug && isThrowException) {
                    throw new RuntimeException(msg);
                }
                cacheResult(key,RESULT_ERROR_ANDROID_VERSION);
                CastLog.logAlways(TAG, methodName + " need call on android version:" + methodAndroidVersion);
                return RESULT_ERROR_ANDROID_VERSION;
            } else if (curApiV < methodApiVersion) {
                msg = String.format(ERROR_API_VERSION, methodName, curApiV, methodApiVersion);
                CastLog.e(TAG, msg);
                if (listeners != null && listeners.length > 0 && listeners[0] != null) {
                    listeners[0].onCallError(new ApiError(1, msg));
                    CastLog.logAlways(TAG, "checkVersion return by listener");
                }
                if (isDeBug && isThrowException) {
                    throw new RuntimeException(msg);
                }
                cacheResult(key,RESULT_ERROR_API_VERSION);
                CastLog.logAlways(TAG, methodName + " need call on api version:" + methodApiVersion);
                return RESULT_ERROR_API_VERSION;
            } else {
                cacheResult(key,RESULT_OK);
                CastLog.logAlways(TAG, methodName + " is OK");
                return RESULT_OK;
            }
        }
        // Reached only on a cache hit, which returns the stored code without calling listeners or
        // throwing the debug exception.
        int result=isSuppord(key);
        CastLog.logAlways(TAG, " return cache result:"+result);
        return result;
    }
}
