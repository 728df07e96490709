/*
 * Reads device information through reflection on hidden platform classes: a device type from a
 * device-info class or from a system property, any named system property, and whether the device
 * reports itself as a tablet. Each lookup catches its own failure and logs it. It then falls back
 * to an empty string or false instead of throwing.
 */
package rxui.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public abstract class  SystemProps {
    public static String getFtDeviceType() {
        String mFeatureType = "";

        try {
            Class deviceInfoClz = Class.forName("android.util.FtDeviceInfo");
            Method getcloudDefaultValueStringMethed = deviceInfoClz.getDeclaredMethod("getDeviceType");
            // getDeviceType is called on a new instance made with the no-argument constructor, so
            // that constructor has to be reachable by reflection.
            Object deviceInfoClz2 = deviceInfoClz.newInstance();
            mFeatureType = (String) getcloudDefaultValueStringMethed.invoke(deviceInfoClz2);
        } catch (Throwable e) {
            RxuiLog.errorWithCause("SystemProUtils", "getFtDeviceInfoDeviceType", e);
        }

        RxuiLog.debug("SystemProUtils", "getFtDeviceInfoDeviceType mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getSystemDeviceType() {
        String mFeatureType = "";

        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getDeclaredMethod("get", String.class);
            // The method is static, so the class object passed as the receiver is ignored.
            mFeatureType = (String) getMethod.invoke(SystemPropertiesClass, "ro.vivo.device.type");
        } catch (Throwable e) {
            RxuiLog.errorWithCause("SystemProUtils", "getSystemPropertiesDeviceType", e);
        }

        RxuiLog.debug("SystemProUtils", "getSystemPropertiesDeviceType  mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        // Starts empty, so a failed reflective call yields an empty string, not defaultValue.
        String value = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getProp = classType.getDeclaredMethod("get", String.class, String.class);
            // Allows the hidden two-argument get overload to be invoked without access errors.
            getProp.setAccessible(true);
            value = (String) getProp.invoke(null, key, defaultValue);
        } catch (Exception e) {
            RxuiLog.error("SystemProUtils", "[getSystemProperty] string e = " + e.toString());
        }

        if (value != null) {
            // Every space is stripped, so "1 " becomes "1"; a null result becomes an empty string.
            value = value.replace(" ", "");
        } else {
            value = "";
        }

        return value;
    }

    public static boolean isPad() {
        try {
            Class deviceInfoClz = Class.forName("android.util.FtDeviceInfo");
            Method getcloudDefaultValueStringMethed = deviceInfoClz.getDeclaredMethod("getDeviceType");
            Object deviceInfoClz2 = deviceInfoClz.newInstance();
            String deviceType = (String) getcloudDefaultValueStringMethed.invoke(deviceInfoClz2);

            // Only the exact string "tablet" counts; errors and any other type give false.
            if (TextUtils.equals(deviceType, "tablet")) {
                RxuiLog.debug("SystemProUtils", "isPad:true");
                return true;
            }
        } catch (Exception e) {
            RxuiLog.errorWithCause("SystemProUtils", "isPad", e);
        }

        RxuiLog.debug("SystemProUtils", "isPad:false");
        return false;
    }
}
