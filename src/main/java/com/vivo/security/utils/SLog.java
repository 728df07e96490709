/*
 * Wraps VLog so each tag gets the PRE_TAG prefix and each level logs only while its flag is set.
 * The static initializer enables verbose, debug and info when the system property
 * persist.sys.log.ctrl reads "yes", and leaves warn and error always on. setPreTag swaps the
 * prefix and recomputes only the debug flag, and system properties are read by reflection through
 * getSystemProperties.
 */
package com.vivo.security.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class SLog {
    /**
     * Not final: setPreTag replaces it, and the new prefix applies to every later call.
     */
    static String PRE_TAG = "LIB-Security-";
    static final String PRE_TAG_DEFAULT = "LIB-Security-";
    static boolean isVLoggable;
    static boolean isDLoggable;
    static boolean isILoggable;
    static boolean isWLoggable;
    static boolean isELoggable;

    public SLog() {
    }

    public static void v(String tag, String message) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, message);
        }

    }

    public static void d(String tag, String message) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, message);
        }

    }

    public static void i(String tag, String message) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, message);
        }

    }

    public static void w(String tag, String message) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, message);
        }

    }

    public static void e(String tag, String message) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, message);
        }

    }

    public static void v(String tag, String message, Throwable tr) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, message, tr);
        }

    }

    public static void d(String tag, String message, Throwable tr) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, message, tr);
        }

    }

    public static void i(String tag, String message, Throwable tr) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, message, tr);
        }

    }

    public static void w(String tag, String message, Throwable tr) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, message, tr);
        }

    }

    public static void e(String tag, String message, Throwable tr) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, message, tr);
        }

    }

    /**
     * Calls android.os.SystemProperties.get(String) reflectively; a missing class or method, a
     * failed invocation, or a null or empty result all yield defaultValue.
     */
    public static String getSystemProperties(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            value = (String)method.invoke((Object)null, key);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value == null || value.length() == 0 ? defaultValue : value;
    }

    /**
     * Logs at info level regardless of isILoggable.
     */
    public static void info(String tag, String message) {
        VLog.i(PRE_TAG + tag, message);
    }

    /**
     * The prefix itself serves as the property name, so debug output is on only when that property
     * reads "yes", replacing the earlier persist.sys.log.ctrl result. Null or empty input changes
     * nothing.
     */
    public static void setPreTag(String preTag) {
        if (!TextUtils.isEmpty(preTag)) {
            PRE_TAG = preTag;
            isDLoggable = getSystemProperties(preTag, "no").equals("yes");
        }

    }

    static {
        isVLoggable = getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");
        isDLoggable = getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");
        isILoggable = getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");
        isWLoggable = true;
        isELoggable = true;
    }
}
