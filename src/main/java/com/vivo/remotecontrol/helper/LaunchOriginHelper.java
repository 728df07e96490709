/*
 * Finds which package launched an activity and reports a launch-origin event for it. getReferrer
 * reads the activity's private referrer field by reflection and returns it only when
 * SignatureVerifier.isTrustedPackage returns true. reportLaunchOrigin maps a package name to a
 * type code and sends both.
 */
package com.vivo.remotecontrol.helper;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.Field;

import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.SignatureVerifier;

public abstract class LaunchOriginHelper {

    /**
     * 从 Activity 中获取 mReferrer 的值
     * @param activity 目标 Activity
     * @return 获取到的 mReferrer 值，若获取失败则返回 null
     */
    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // 获取 Activity 类的 Class 对象
            Class<?> activityClass = Class.forName("android.app.Activity");
            // 获取 mReferrer 字段的 Field 对象
            Field referrerField = activityClass.getDeclaredField("mReferrer");
            // 设置字段可访问，因为默认情况下私有字段无法访问
            referrerField.setAccessible(true);
            // 获取字段的值
            String packageName = (String) referrerField.get(activity);
            // A rejected referrer, and any of the three caught reflection exceptions, all end at
            // the null return below.
            if (SignatureVerifier.isTrustedPackage(packageName, activity)) {
                return packageName;
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            // 打印异常信息
            e.printStackTrace();
        }
        return null;
    }


    public static void reportLaunchOrigin(String packageName) {
        // Two specific packages map to 2 and 3. The three listed here and any other name map to 1,
        // including null, because every equals check returns false for null.
        String type;
        if ("com.evmerel.launcher2".equals(packageName)
                || "com.vivo.remotecontrol".equals(packageName)
                || TextUtils.equals("com.android.launcher3", packageName)) {
            type = "1";
        } else if ("com.vivo.pcsuite".equals(packageName)) {
            type = "2";
        } else if ("com.vivo.globalsearch".equals(packageName)) {
            type = "3";
        } else {
            type = "1";
        }
        LogUtil2.logInfo("LaunchOriginHelper", "reportOpen:type=" + type + ", packageName = " + packageName);
        EventTracker.reportOpen(type, packageName);
    }
}
