/*
 * Queries and configures extra methods on the system activity manager through reflection. Each
 * method gets the service object from ActivityManagerNative.getDefault(), looks up a named method
 * on IActivityManager by its exact parameter types, and invokes it. The five methods that return a
 * ReflectBean clear its success flag and log when any step throws, for example a missing class, a
 * method absent on this system build, or an exception from the target. The two setters return
 * nothing and only log. No state is kept, so every call repeats the full lookup.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.os.IRemoteCallback;

import com.vivo.sdk.vivocastsdk.bean.ReflectBean;

import java.lang.reflect.Method;

import vivo.app.IVivoSecureWindowCallback;
import vivo.app.IVivoSystemEventCallback;

public class SecureUtil {
    private static final String TAG = "SecureWindowManager";

    /**
     * Asks the activity manager whether the given display shows a secure window. On success the
     * Boolean reply is stored in the bean. On any exception only the call-success flag is cleared
     * and the result field is left untouched, so callers should check that flag before reading the
     * boolean.
     */
    public static ReflectBean isSecureWindow(int shareDisplayId) {
        ReflectBean reflectBean = new ReflectBean();
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            // getDefault is static, so reflection ignores the receiver argument; the returned
            // object is the service proxy whose methods are looked up below.
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            // getDeclaredMethod matches the name and the exact parameter types. When the running
            // system's IActivityManager lacks this method, NoSuchMethodException lands in the
            // catch block below.
            Method isSecureWindowMethod = amService_.getDeclaredMethod("isSecureWindow", int.class);
            isSecureWindowMethod.setAccessible(true);
            reflectBean.setMethodResultBoolean((Boolean)
                    isSecureWindowMethod.invoke(amService, shareDisplayId));
        } catch (Exception e) {
            CastLog.d(TAG, "isSecureWindow:" + e.toString());
            reflectBean.setMethodCallSuccess(false);
        }
        // Runs after both success and failure, so every call leaves a log line showing the bean's
        // final state.
        CastLog.logAlways(TAG, "isSecureWindow:" + reflectBean);
        return reflectBean;
    }

    /**
     * Same lookup and failure handling as isSecureWindow, but calls isPasswordWindow for the given
     * display id.
     */
    public static ReflectBean isPasswordWindow(int shareDisplayId) {
        ReflectBean reflectBean = new ReflectBean();
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method isPasswordWindowMethod = amService_.getDeclaredMethod("isPasswordWindow", int.class);
            isPasswordWindowMethod.setAccessible(true);
            reflectBean.setMethodResultBoolean((Boolean)
                    isPasswordWindowMethod.invoke(amService, shareDisplayId));
        } catch (Exception e) {
            CastLog.d(TAG, "isPasswordWindowMethod:" + e.toString());
            reflectBean.setMethodCallSuccess(false);
        }
        CastLog.logAlways(TAG, "isSecureWindow:" + reflectBean);
        return reflectBean;
    }

    /**
     * Passes the enable flag and the message string to setFakePowerMode and stores its Boolean
     * reply. Any exception only clears the success flag.
     */
    public static ReflectBean setFakePowerMode(boolean enable, String message) {
        ReflectBean reflectBean = new ReflectBean();
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method setFakePowerModeMethod = amService_.getDeclaredMethod("setFakePowerMode",
                    boolean.class, String.class);
            setFakePowerModeMethod.setAccessible(true);
            reflectBean.setMethodResultBoolean((Boolean)
                    setFakePowerModeMethod.invoke(amService, enable, message));
        } catch (Exception e) {
            CastLog.d(TAG, "setFakePowerMode:" + e.toString());
            reflectBean.setMethodCallSuccess(false);
        }
        CastLog.logAlways(TAG, "setFakePowerMode:" + reflectBean);
        return reflectBean;
    }

    /**
     * Registers the callback with the activity manager. The target's return value is discarded, so
     * the bean only reports whether the reflective call completed without an exception. Pair it
     * with unregisterVivoSystemEventCallback on the same callback object.
     */
    public static ReflectBean registerVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        ReflectBean reflectBean = new ReflectBean();
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method registerVivoSystemEventCallbackMethod =
                    amService_.getDeclaredMethod("registerVivoSystemEventCallback",
                            IVivoSystemEventCallback.class);
            registerVivoSystemEventCallbackMethod.setAccessible(true);
            registerVivoSystemEventCallbackMethod.invoke(amService, callback);
        } catch (Exception e) {
            CastLog.d(TAG, "registerVivoSystemEventCallback:" + e.toString());
            reflectBean.setMethodCallSuccess(false);
        }
        CastLog.logAlways(TAG, "registerVivoSystemEventCallback:" + reflectBean);
        return reflectBean;
    }

    /**
     * Mirror of the register call: it removes the callback, and only the success flag carries
     * information.
     */
    public static ReflectBean unregisterVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        ReflectBean reflectBean = new ReflectBean();
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method invoke = amService_.getDeclaredMethod("unregisterVivoSystemEventCallback",
                    IVivoSystemEventCallback.class);
            invoke.setAccessible(true);
            invoke.invoke(amService, callback);
        } catch (Exception e) {
            CastLog.d(TAG, "unregisterVivoSystemEventCallback:" + e.toString());
            reflectBean.setMethodCallSuccess(false);
        }
        CastLog.logAlways(TAG, "unregisterVivoSystemEventCallback:" + reflectBean);
        return reflectBean;
    }

    /**
     * Hands the secure-window callback to the service. Failures are logged at error level and
     * swallowed with nothing returned, so callers cannot tell whether the callback was installed.
     */
    public static void setSecureWindowCallback(IVivoSecureWindowCallback callback) {
        try {
            CastLog.d(TAG, "setSecureWindowCallback callback:" + callback);
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method setSecureWindowCallback =
                    amService_.getDeclaredMethod("setSecureWindowCallback", IVivoSecureWindowCallback.class);
            setSecureWindowCallback.setAccessible(true);
            setSecureWindowCallback.invoke(amService, callback);
            CastLog.d(TAG, "setSecureWindowCallback ok.");
        } catch (Exception e) {
            CastLog.e(TAG, "setSecureWindowCallback:" + e.toString());
        }
    }

    /**
     * The parameter type IRemoteCallback must match the service signature exactly, or lookup
     * fails and only an error log results.
     */
    public static void setSystemEventCallback(IRemoteCallback callback) {
        try {
            CastLog.d(TAG, "setSystemEventCallback callback:" + callback);
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Method getDef = amNative.getDeclaredMethod("getDefault");
            Object amService = getDef.invoke(amNative);
            Class<?> amService_ = Class.forName("android.app.IActivityManager");
            Method setSystemEventCallback =
                    amService_.getDeclaredMethod("setSystemEventCallback", IRemoteCallback.class);
            setSystemEventCallback.setAccessible(true);
            setSystemEventCallback.invoke(amService, callback);
            CastLog.d(TAG, "setSystemEventCallback ok.");
        } catch (Exception e) {
            CastLog.e(TAG, "setSystemEventCallback:" + e.toString());
        }
    }
}
