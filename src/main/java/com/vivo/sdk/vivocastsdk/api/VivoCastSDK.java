/*
 * Brings up the SDK in one call. It stores the application, starts the worker-thread helper, and
 * creates the delegates behind the audio, common, display and drag facades. It then sets CastLog's
 * debug mode from the app's debuggable flag and logs device details in the background. The order
 * matters because later steps read the application from ContextUtil, and printInfo posts its work
 * to ThreadUtil. The private helpers read the package version name and a system property, falling
 * back to null or a default when the lookup fails.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ThreadUtil;

import java.lang.reflect.Method;

public class VivoCastSDK {
    private static final String TAG = "VivoCastSDK";

    /**
     * init sdk
     *
     * @param application
     */
    public static void init(Application application) {
        // Must run first, because isDebugCompile, ApiFactory.getCastManager and the facades' later
        // calls all read the application from ContextUtil.
        ContextUtil.init(application);

        // Started before printInfo, which posts its work through ThreadUtil.runOnWorkThread.
        ThreadUtil.init();

        // Each facade init is synchronized and skips creation when a delegate exists, so calling
        // VivoCastSDK.init again keeps the existing delegates.
        VivoAudioApi.init();
        VivoCommonApi.init();
        VivoDisplayApi.init();
        VivoDragApi.init();

        CastLog.setIsDebug(isDebugCompile());

        printInfo();
    }

    private static boolean isDebugCompile() {
        boolean debug;
        // True only when the FLAG_DEBUGGABLE bit is set in ApplicationInfo.flags; any other
        // combination of flags gives false.
        if ((ContextUtil.getApplication().getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debug = true;
        } else {
            debug = false;
        }
        return debug;
    }

    private static void printInfo() {
        // Builds one log line from the phone model, the ro.build.version.bbk property, the app
        // version name, SDK_INT and the process name, using Chinese labels. The line is written
        // both to CastLog and to logcat at verbose level.
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("手机型号:");
                stringBuilder.append(Build.MODEL);
                stringBuilder.append(",软件版本号:");
                stringBuilder.append(getSystemProperties("ro.build.version.bbk", "null"));
                stringBuilder.append(",APK版本:");
                stringBuilder.append(getAppVersionName());
                stringBuilder.append(",SDK_INT:" + Build.VERSION.SDK_INT);
                stringBuilder.append(",进程名称:");
                stringBuilder.append(Application.getProcessName());
                CastLog.logAlways(TAG, stringBuilder.toString());
                Log.v(TAG, stringBuilder.toString());
            }
        });
    }

    private static String getAppVersionName() {
        String packageName = ContextUtil.getApplication().getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests only basic package info. On any failure the error is logged and
            // null is returned, which the StringBuilder in printInfo appends as the text null.
            packageInfo = ContextUtil.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }

        String versionName = null;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    private static String getSystemProperties(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // Reaches the hidden android.os.SystemProperties.get(String) through reflection, and
            // any failure keeps defaultValue. A null or empty result also maps to defaultValue, so
            // an unset property yields the "null" text passed by printInfo rather than an empty
            // string.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            value = (String) get.invoke(null, property);
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }

        if (value == null || value.length() == 0) {
            return defaultValue;
        }

        return value;
    }
}
