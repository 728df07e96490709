/*
 * Works out once, at class load, whether the device reports itself as a phone, tablet or foldable,
 * and exposes a tablet check built on that result.
 */
package app.device;

import java.lang.reflect.Method;

import app.log.RtcLog;

public abstract class DeviceTypeUtil {

    private static final String TAG = "DeviceTypeUtil";

    private static final int DEVICE_TYPE_PHONE = 0;

    private static final int DEVICE_TYPE_PAD = 1;

    private static final int DEVICE_TYPE_OTHER = 2;

    /**
     * Stays at the phone value when the lookup fails or returns an unrecognised string; it is
     * public and writable from outside.
     */
    public static int deviceType = DEVICE_TYPE_PHONE;

    static {
        try {
            // Reflection on a platform class that may be absent; a missing class, method or
            // constructor throws and is caught and logged below.
            Class<?> aClass = Class.forName("android.util.FtDeviceInfo");
            Method method = aClass.getDeclaredMethod("getDeviceType");
            Object obj = aClass.newInstance();
            Object invoke = method.invoke(obj);
            if (invoke instanceof String) {
                String deviceTypeStr = (String) invoke;
                if ("phone".equals(deviceTypeStr)) {
                    deviceType = DEVICE_TYPE_PHONE;
                } else if ("tablet".equals(deviceTypeStr)) {
                    deviceType = DEVICE_TYPE_PAD;
                } else if ("foldable".equals(deviceTypeStr)) {
                    deviceType = DEVICE_TYPE_OTHER;
                }
                RtcLog.info(TAG, "DeviceType: " + deviceTypeStr);
            }
        } catch (Exception e) {
            RtcLog.errorWithThrowable(TAG, "DeviceType reflect error.", e);
        }
    }

    public static boolean isPad() {
        RtcLog.info(TAG, "isPad:" + (deviceType == DEVICE_TYPE_PAD));
        return deviceType == DEVICE_TYPE_PAD;
    }
}
