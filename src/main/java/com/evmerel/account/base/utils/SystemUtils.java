/*
 * Reads device build values through reflection on hidden Android classes and keeps them in static
 * fields. The static block fills productSolution from a system property and sets isQualcomm or
 * isMediatek by exact match against "QCOM" or "MTK", so an empty or other value leaves both false.
 * getOsVersion caches its parsed result in osVersion. Every lookup swallows failures and falls
 * back to a default.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class SystemUtils {
    public static String productSolution;
    public static String solutionPropertyKey;
    public static String qualcommSolution;
    public static String mediatekSolution;
    public static boolean isMediatek;
    public static boolean isQualcomm;
    public static float osVersion;
    static {
        getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
        osVersion = -1f;
        productSolution = null;
        solutionPropertyKey = "ro.vivo.product.solution";
        qualcommSolution = "QCOM";
        mediatekSolution = "MTK";
        isMediatek = false;
        isQualcomm = false;
        productSolution = getSystemProperty(solutionPropertyKey, "");
        isQualcomm = qualcommSolution.equals(productSolution);
        isMediatek = mediatekSolution.equals(productSolution);
        isMultiSimEnabled();
    }

    /**
     * Calls SystemProperties.get(String) by reflection; a missing class or method, a thrown call,
     * a null result or an empty string all yield defaultValue.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        String value = null;
        try {
            Class systemProperty = Class.forName("android.os.SystemProperties");
            Method getProperty = systemProperty.getMethod("get", String.class);
            Object object = getProperty.invoke(null, property);
            value = (String) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Only a positive cached value is returned directly: the initial -1, or a 0 left by a failed
     * or empty lookup, makes every call retry the reflection.
     */
    public static float getOsVersion() {
        if (osVersion > 0.0f) {
            return osVersion;
        }
        float version = 0.0f;
        try {
            String versionStr = (String) Class.forName("android.os.FtBuild")
                    .getMethod("getOsVersion")
                    .invoke(null);
            // A string that Float.parseFloat rejects throws into the catch below, which leaves
            // version at 0.
            if (!TextUtils.isEmpty(versionStr))
                version = Float.parseFloat(versionStr);
        } catch (Throwable e) {
            VLog.e("SystemUtils", "", e);
        }
        VLog.d("SystemUtils", "Version is:" + version);
        osVersion = version;
        return osVersion;
    }

    /**
     * Returns false whenever the reflective lookup, the call or the unboxing throws; otherwise
     * returns the boxed result of isMultiSimEnabled on the instance from getDefault.
     */
    public static boolean isMultiSimEnabled() {
        boolean result = false;
        try {
            Class telepManagerClass = Class.forName("android.telephony.TelephonyManager");
            Method getDefTmMethod = telepManagerClass.getMethod("getDefault");
            if (getDefTmMethod != null) {
                Object telepManager = getDefTmMethod.invoke(null);
                Method getSimTypeMethod = telepManagerClass.getMethod("isMultiSimEnabled");
                if (getSimTypeMethod != null) {
                    result = (Boolean) getSimTypeMethod.invoke(telepManager);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
