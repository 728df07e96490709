/*
 * Forwards the oversea flag by reflection to a static setIsOverSea(boolean) on a passport Device
 * class. If that class or method is absent, the call only logs an error.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.utils.AccountLog;

import java.lang.reflect.Method;

public class DeviceProxy {

    private static final String TAG = "DeviceProxy";

    public static void setIsOverSea(boolean oversea) {
        try {
            Class<?> mClass = Class.forName("com.evmerel.account.base.passport.utils.Device");
            Method mMethod = mClass.getMethod("setIsOverSea", boolean.class);
            mMethod.invoke(null, oversea);
        } catch (Exception ex) {
            AccountLog.error(TAG, "device proxy not import sdk");
        }
    }
}
