/*
 * Logs an argument or runtime error through CastLog and throws it only when VivoDebugApi reports
 * debug mode; otherwise the caller continues after the log.
 */
package com.vivo.sdk.vivocastsdk.utils;

import com.vivo.sdk.vivocastsdk.api.VivoDebugApi;

//处理传入参数错误的异常上报的工具
public class ErrorUtil {
    public static void throwIllegalArgumentException(String TAG, String msg){
        CastLog.e(TAG, msg);
        if (VivoDebugApi.isIsDeBug()) {
            throw new IllegalArgumentException(msg);
        }
    }
    public static void throwRuntimeException(String TAG, String msg){
        CastLog.e(TAG, msg);
        if (VivoDebugApi.isIsDeBug()) {
            throw new RuntimeException(msg);
        }
    }
}
