package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import responsive.DeviceInfo2;
import responsive.DisplayManager2;

import java.lang.reflect.Method;

public abstract class DeviceUtils {

    /**
     * 0 is phone, 1 is tablet and 2 is foldable, set once by the static initializer. It stays 0
     * (phone) when reflection fails or the type string is unrecognized.
     */
    public static int deviceType = 0;

    /**
     * Set only by the static initializer: 1 for tablet, otherwise 0.
     */
    public static int isTabletDevice;

    public static boolean isFoldableState(Activity context) {
        // A null activity falls back to the application context. The type is queried at call time,
        // independent of the cached deviceType.
        ContextWrapper contextWrapper = context;
        if (context == null) {
            contextWrapper = RemoteControlApplication.getInstance();
        }
        DeviceInfo2 deviceInfo = DisplayManager2.getInstance().getDeviceInfo(contextWrapper);
        // Exact match only, so a device reporting "foldable_unfold" returns false here.
        if (deviceInfo != null && "foldable".equals(deviceInfo.getDeviceType())) {
            return true;
        }
        return false;
    }

    public static boolean isFoldableUnfolded(Activity context) {
        ContextWrapper contextWrapper = context;
        if (context == null) {
            contextWrapper = RemoteControlApplication.getInstance();
        }
        DeviceInfo2 deviceInfo = DisplayManager2.getInstance().getDeviceInfo(contextWrapper);
        if (deviceInfo != null && "foldable_unfold".equals(deviceInfo.getDeviceType())) {
            return true;
        }
        return false;
    }

    public static boolean isFoldable() {
        return deviceType == 2;
    }


    public static boolean isPadDevice() {
        boolean isPad = deviceType == 1;
        // Logs on every call.
        LogUtil2.logInfo("FtDeviceInfo", "isPad:" + isPad);
        return isPad;
    }

    public static boolean isPhoneDevice() {
        return deviceType == 0;
    }

    /**
     * 识别是否是PD2178或PD2229
     *
     * @return true 为PD2178或PD2229， false 不是
     */
    public static boolean isPd2178Family() {
        String deviceModel = getDeviceModel();
        // A null model (reflection failed) or an empty model never matches. Comparison ignores
        // case.
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.PD2178.value())
                || deviceModel.equalsIgnoreCase(DeviceModel.PD2229.value());
    }

    public static boolean isPd2266Model() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.PD2266.value());
    }

    /**
     * 识别是否是DPD2106
     *
     * @return true 为DPD2106， false 不是
     */
    public static boolean isDpd2106Model() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.DPD2106.value());
    }

    public static boolean isDpd2221Family() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.DPD2221.value())
                || deviceModel.equalsIgnoreCase(DeviceModel.DPD2305.value());
    }

    /**
     * 反射调用android.os.SystemProperties.get读取ro.vivo.product.model属性
     *
     * @return 手机model
     */
    public static String getDeviceModel() {
        // Stays null if reflection fails.
        String model = null;
        try {
            @SuppressLint("PrivateApi") Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method get = aClass.getMethod("get", String.class);
            model = (String) get.invoke(null, "ro.vivo.product.model");
            LogUtil2.logInfo("FtDeviceInfo", "手机model:" + model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    static {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Object deviceTypeValue = clazz.getDeclaredMethod("getDeviceType").invoke(clazz.newInstance());
            if (deviceTypeValue instanceof String) {
                String type = (String) deviceTypeValue;
                if ("phone".equals(type)) {
                    deviceType = 0;
                } else if ("tablet".equals(type)) {
                    deviceType = 1;
                } else if ("foldable".equals(type)) {
                    deviceType = 2;
                }
                LogUtil2.logInfo("FtDeviceInfo", "type: " + type);
                // The result is discarded, and the call only logs the model.
                isDpd2106Model();  //读取并记录设备型号
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("FtDeviceInfo", "reflect error.", e);
        }

        // Runs even after a reflection failure, leaving isTabletDevice at 0 then.
        if (deviceType == 1) {
            isTabletDevice = 1;
        } else if (deviceType == 0 || deviceType == 2) {
            isTabletDevice = 0;
        }
    }
}
